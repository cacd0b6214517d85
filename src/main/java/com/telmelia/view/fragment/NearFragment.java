/*
 * Shows a grid of ten fixed labels. On this instance's first resume it puts the host's sliding
 * menu into left-right mode, with this screen's own left menu and a right weather fragment. The
 * bus screen's pair of menu fragments is removed before this screen's pair is added. The pair is
 * kept in GloableParameters, so it is created once and reused whenever this screen switches the
 * mode.
 */
package com.telmelia.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.GloableParameters;
import com.telmelia.MainActivity;
import com.telmelia.R;
import com.telmelia.domain.MyBaseFragment;

public class NearFragment extends MyBaseFragment{
	private static final String[] names={"一一","二二","三三","四四","五五","六六","七七","八八","九九","十十"};
	private View showView;
	private GridView near_gv;


	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private SlidingFragmentActivity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onResume, so initSlidingMenu always finds activity set.
		activity = (SlidingFragmentActivity) getActivity();
	}
	
	/**
	 * Latch: only the first onResume of this instance runs onMyResume, and later resumes skip the
	 * menu setup.
	 */
	private boolean created = false;
	

	@Override
	public void onResume() {
		if (!created) {
			onMyResume();
			created = true;
		}
		super.onResume();
	}
	
	@Override
	public void onMyResume() {
		System.out.println("NearFragment.R");
		initSlidingMenu();
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		showView = View.inflate(getActivity(), R.layout.fragment_near, null);
		near_gv = (GridView) showView.findViewById(R.id.near_gv);
		near_gv.setAdapter(new MyAdapter());
		return showView;
	}
	
	private void initSlidingMenu() {
		// 若当前滑动菜单模式不为左右模式, 则进行切换, 并初始化左右两侧菜单fragment
		if (activity.getSlidingMenu().getMode() != SlidingMenu.LEFT_RIGHT) {
			// Created lazily and kept globally, so switching back to this screen reuses the same
			// menu fragments.
			if (GloableParameters.near_leftCategoryFragment == null) {
				// The cast requires the host to be MainActivity, which is narrower than the
				// SlidingFragmentActivity stored in activity.
				GloableParameters.near_leftCategoryFragment = new LeftCategoryFragment((MainActivity) getActivity());
			}
			if (GloableParameters.near_rightPerMsgCenterFragment == null) {
				GloableParameters.near_rightPerMsgCenterFragment = new RightPerMsgCenterFragment();
			}
			activity.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);// 设置滑动模式
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置触摸模式
			FragmentTransaction btt = activity.getSupportFragmentManager().beginTransaction();
			// The bus screen's menu fragments are removed in a transaction committed before this
			// screen's fragments are added.
			btt.remove(GloableParameters.bus_rightPerMsgCenterFragment);
			btt.remove(GloableParameters.bus_leftCategoryFragment);
			btt.commit();
			
			// 加载滑动menu的布局文件
			activity.getSupportFragmentManager().beginTransaction().add(R.id.content_id, GloableParameters.near_leftCategoryFragment).commit();
			// The secondary menu layout is set before the transaction that adds the right fragment
			// into content_id2.
			activity.getSlidingMenu().setSecondaryMenu(R.layout.content2);
			
			btt = activity.getSupportFragmentManager().beginTransaction();
			btt.add(R.id.content_id2, GloableParameters.near_rightPerMsgCenterFragment);
			btt.commit();
			
			activity.getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
				@Override
				public void onClosed() {
					System.out.println("NearFragment.initSlidingMenu");
				}
			});
		}
	}
	
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return names.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			// Unlike the other adapters, each item's id is its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag is set on every call, so a row reused as convertView always carries its
			// holder.
			View line=null;
			ViewHolder vh = null;
			if (convertView == null) {
				line = View.inflate(getActivity(), R.layout.item_gv_nearhome, null);
				vh = new ViewHolder();
				vh.item_gv_near_text = (TextView) line.findViewById(R.id.item_gv_near_text);
			} else {
				line = convertView;
				vh = (ViewHolder) line.getTag();
			}
			vh.item_gv_near_text.setText(names[position]);
			line.setTag(vh);
			return line;
		}
	}
	
	
	static class ViewHolder {
		TextView item_gv_near_text;
	}
}

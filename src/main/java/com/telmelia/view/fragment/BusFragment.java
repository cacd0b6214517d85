/*
 * Hosts three bus pages in a ViewPager with a tab strip and a sliding underline, and switches the
 * activity's sliding menu between left and right modes to match the current page. onCreateView
 * builds the pages and tab listeners. The first onResume installs this screen's left and right
 * menu fragments, which are kept in shared GloableParameters fields. After that, page changes and
 * menu-close events call initMenu or the employ methods. Tab taps and swipes both go through
 * onClick. The huadong flag marks swipes so the pager is not set again, and the static fields
 * startX and kuan hold the underline's offset and step.
 */
package com.telmelia.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.MyBaseFragment;
import com.telmelia.view.BaseView;
import com.telmelia.view.views.Circuit;
import com.telmelia.view.views.Site;
import com.telmelia.view.views.Transfer;

import java.util.ArrayList;
import java.util.List;

public class BusFragment extends MyBaseFragment implements View.OnClickListener {
	private View showView;
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	private List<View> views;
	private List<BaseView> Bviews;
	private List<View> titles = new ArrayList<View>();
	private RelativeLayout one, two, thire;
	private View my_scroll;
	/**
	 * Current underline x offset in pixels. It is static, so it is shared across instances, and it
	 * is updated after each animation starts.
	 */
	public static int startX = 0;
	/**
	 * Width of one tab, measured after the first layout. Until then it is 0, so early taps animate
	 * to offset 0.
	 */
	public static int kuan;
	private FragmentTransaction btt;
	private SlidingFragmentActivity activity;
	/**
	 * Set by onPageSelected just before it calls onClick, so the tab handler skips setCurrentItem;
	 * onClick resets it at the end.
	 */
	private boolean huadong = false;
	/**
	 * Limits onMyResume to the first onResume of this instance.
	 */
	private boolean created = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a SlidingFragmentActivity, or this cast throws.
		activity = (SlidingFragmentActivity) getActivity();
	}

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
		System.out.println("BusFragment.R");
		initSlidingMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showView = View.inflate(getActivity(), R.layout.fragment_bus, null);
		initView();
		return showView;
	}

	@Override
	public void onDestroyView() {
		// Bviews is created in initView, so this relies on onCreateView having run.
		for (BaseView b : Bviews) {
			b.onDestroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		// One-shot shared flag: when it is set, jump to the first page and clear the flag.
		if (GloableParameters.isSite_ToOrCome) {
			GloableParameters.isSite_ToOrCome = false;
			vp.setCurrentItem(0);
		}
		super.onStart();
	}

	private void initSlidingMenu() {
		// In LEFT_RIGHT mode, remove the near_ menu fragments, create this screen's pair only if
		// absent, add them under the tags bus_r and bus_l, and clear the near_ references.
		if (activity.getSlidingMenu().getMode() == SlidingMenu.LEFT_RIGHT) {

			FragmentTransaction btt = activity.getSupportFragmentManager()
					.beginTransaction();

			btt.remove(GloableParameters.near_leftCategoryFragment);
			btt.remove(GloableParameters.near_rightPerMsgCenterFragment);

			if (GloableParameters.bus_rightPerMsgCenterFragment == null)
				GloableParameters.bus_rightPerMsgCenterFragment = new RightPerMsgCenterFragment();
			if (GloableParameters.bus_leftCategoryFragment == null)
				GloableParameters.bus_leftCategoryFragment = new LeftCategoryFragment(
						(SlidingFragmentActivity) getActivity());

			btt.add(R.id.content_id,
					GloableParameters.bus_rightPerMsgCenterFragment, "bus_r");
			btt.add(R.id.content_id,
					GloableParameters.bus_leftCategoryFragment, "bus_l");
			btt.commit();

			GloableParameters.near_rightPerMsgCenterFragment = null;
			GloableParameters.near_leftCategoryFragment = null;

		} else {
			// Otherwise, re-add whichever bus fragment's tag is missing from the manager: the old
			// instance is removed in one transaction, then a new one is added in a second.
			if (activity.getSupportFragmentManager().findFragmentByTag("bus_r") == null) {
				btt = activity.getSupportFragmentManager().beginTransaction();
				btt.remove(GloableParameters.bus_rightPerMsgCenterFragment);
				btt.commit();
				btt = activity.getSupportFragmentManager().beginTransaction();
				GloableParameters.bus_rightPerMsgCenterFragment = new RightPerMsgCenterFragment();
				btt.add(R.id.content_id,
						GloableParameters.bus_rightPerMsgCenterFragment,
						"bus_r");
				btt.commit();
				activity.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
			}
			if (activity.getSupportFragmentManager().findFragmentByTag("bus_l") == null) {
				btt = activity.getSupportFragmentManager().beginTransaction();
				btt.remove(GloableParameters.bus_leftCategoryFragment);
				btt.commit();
				btt = activity.getSupportFragmentManager().beginTransaction();
				GloableParameters.bus_leftCategoryFragment = new LeftCategoryFragment(
						activity);
				btt.add(R.id.content_id,
						GloableParameters.bus_leftCategoryFragment, "bus_l");
				btt.commit();
				activity.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
			}
		}

		// On each close, unless isMenuCloseing is set, reapply the menu for the current page. Page
		// 0 gets the left menu with full-screen touch, page 2 the right menu, and page 1 has touch
		// disabled with no mode change.
		activity.getSlidingMenu().setOnClosedListener(
				new SlidingMenu.OnClosedListener() {
					@Override
					public void onClosed() {
						if (!GloableParameters.isMenuCloseing) {
							System.out.println("BusFragment.initSlidingMenu");
							switch (vp.getCurrentItem()) {
							case 0:
								if (!GloableParameters.isMenuCloseing) {
									employLiftMenu();
									activity.getSlidingMenu()
											.setTouchModeAbove(
													SlidingMenu.TOUCHMODE_FULLSCREEN);
								}
								break;
							case 1:
								if (!GloableParameters.isMenuCloseing) {
									activity.getSlidingMenu()
											.setTouchModeAbove(
													SlidingMenu.TOUCHMODE_NONE);
								}
								break;
							case 2:
								if (!GloableParameters.isMenuCloseing) {
									employRightMenu();
									activity.getSlidingMenu()
											.setTouchModeAbove(
													SlidingMenu.TOUCHMODE_FULLSCREEN);
								}
								break;
							default:
								break;
							}
						}
					}

				});

		// Replaces the LEFT_RIGHT mode set above with the mode for the current page.
		initMenu(vp.getCurrentItem());

	}

	private void initView() {
		vp = (ViewPager) showView.findViewById(R.id.home_vp);
		views = new ArrayList<View>();
		Bviews = new ArrayList<BaseView>();
		// Pages get a null bundle. This order fixes indices 0 to 2, which must match the order in
		// titles and the case numbers in onClick and the close listener.
		Transfer yi = new Transfer(getActivity(), null);
		Circuit er = new Circuit(getActivity(), null);
		Site san = new Site(getActivity(), null);
		views.add(yi.getView());
		views.add(er.getView());
		views.add(san.getView());
		Bviews.add(yi);
		Bviews.add(er);
		Bviews.add(san);
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		one = (RelativeLayout) showView.findViewById(R.id.one);
		one.setOnClickListener(this);
		titles.add(one);
		two = (RelativeLayout) showView.findViewById(R.id.two);
		two.setOnClickListener(this);
		titles.add(two);
		thire = (RelativeLayout) showView.findViewById(R.id.thire);
		thire.setOnClickListener(this);
		titles.add(thire);
		my_scroll = showView.findViewById(R.id.my_scroll);
		initListener();
		initScroll();
	}

	private void initListener() {
		this.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				System.out.println("cp.selected");
				// arg0 indexes Bviews, views and titles, which share one order.
				Bviews.get(arg0).onResume();
				GloableParameters.bus_selected_position = arg0;
				initMenu(arg0);
				// Marks the next onClick as swipe-driven, so it only moves the underline.
				BusFragment.this.huadong = true;
				BusFragment.this.onClick(titles.get(arg0));
			}
		});
	}

	private void initMenu(int position) {
		System.out.println(position);
		// The first page uses the left menu and the last page the right menu. A middle page uses
		// the left menu with touch on the content disabled; with three pages, position 1 takes
		// this branch.
		if (position == 0) {
			employLiftMenu();
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (position == views.size() - 1) {
			employRightMenu();
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			employLiftMenu();
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.one:
				if (!huadong)
					vp.setCurrentItem(0);
				// Animates from the previous offset, then records the new one. For example, with
				// kuan at 360, tapping the third tab from the first animates from 0 to 720.
				startTranslateAnimation(startX, 0);
				startX = 0;
				break;
			case R.id.two:
				if (!huadong)
					vp.setCurrentItem(1);
				startTranslateAnimation(startX, kuan);
				startX = kuan;
				break;
			case R.id.thire:
				if (!huadong)
					vp.setCurrentItem(2);
				startTranslateAnimation(startX, kuan * 2);
				startX = kuan * 2;
				break;
			default:
				break;
		}
		huadong = false;
	}

	/**
	 * fillAfter keeps the underline at its end position, since the animation does not move the
	 * view's layout.
	 */
	private void startTranslateAnimation(float formXdelta, float toXdelta) {
		TranslateAnimation tanim = new TranslateAnimation(formXdelta,
				toXdelta, 0, 0);
		tanim.setDuration(350);
		tanim.setFillAfter(true);
		my_scroll.startAnimation(tanim);
	}

	private void employLiftMenu() {
		// The mode check turns repeat calls into no-ops. show and hide need the bus_ fragments
		// created in initSlidingMenu.
		if (activity.getSlidingMenu().getMode() != SlidingMenu.LEFT) {
			activity.getSlidingMenu().setShadowDrawable(R.drawable.left_shadow);
			activity.getSlidingMenu().setMode(SlidingMenu.LEFT);
			btt = activity.getSupportFragmentManager().beginTransaction();
			btt.show(GloableParameters.bus_leftCategoryFragment);
			btt.hide(GloableParameters.bus_rightPerMsgCenterFragment);
			btt.commit();
		}
	}

	private void employRightMenu() {
		if (activity.getSlidingMenu().getMode() != SlidingMenu.RIGHT) {
			activity.getSlidingMenu()
					.setShadowDrawable(R.drawable.rigth_shadow);
			activity.getSlidingMenu().setMode(SlidingMenu.RIGHT);
			btt = activity.getSupportFragmentManager().beginTransaction();
			btt.show(GloableParameters.bus_rightPerMsgCenterFragment);
			btt.hide(GloableParameters.bus_leftCategoryFragment);
			btt.commit();
		}
	}

	private void initScroll() {
		// Waits for the first layout so one.getWidth() is known. The listener removes itself, so
		// the sizing runs once.
		my_scroll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						my_scroll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) my_scroll
								.getLayoutParams();
						lp.width = one.getWidth();
						// Makes the underline one tab wide and 3 pixels tall.
						lp.height = 3;
						my_scroll.setLayoutParams(lp);
						kuan = one.getWidth();
					}
				});
	}

	/**
	 * Serves the three prebuilt page views. instantiateItem returns the view itself as the key,
	 * which isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position)); // 将要被归为废弃界面移除屏幕
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));// 将要现实的界面添加到屏幕
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

	}
}

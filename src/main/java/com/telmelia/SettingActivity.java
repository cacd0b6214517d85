/*
 * A settings screen that keeps two values in the default SharedPreferences: the "shake" flag for
 * vibrating at the stop and "dist", the reminder distance in metres. initView reads both values
 * and shows them, falling back to false and 100. Toggling the Setting_DIY control saves "shake" at
 * once. Tapping the distance row opens a popup list of the three options in strs, and choosing one
 * updates the labels and saves its number.
 */
package com.telmelia;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmelia.util.DensityUtil;
import com.telmelia.view.views.OnChangedListener;
import com.telmelia.view.views.Setting_DIY;

@SuppressWarnings("deprecation")
public class SettingActivity extends PreferenceActivity implements AdapterView.OnItemClickListener {
	private Setting_DIY setting_shake;
	private SharedPreferences spf;
	private LinearLayout layout;
	private TextView setting_loc_neirong;
	private TextView text;
	private PopupWindow popupWindow;
	private ListView lv;
	/**
	 * Every entry ends in one 米 character; onItemClick cuts that last character to get the number,
	 * so new entries must keep this form.
	 */
	private String strs[]=new String[]{"100米","300米","500米"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		initView();
	}

	private void initView() {
		// Loads the XML preferences before the custom views are looked up and their listeners are
		// attached.
		addPreferencesFromResource(R.xml.alarm_prefs);
		spf = PreferenceManager.getDefaultSharedPreferences(this);
		setting_shake = (Setting_DIY)findViewById(R.id.setting_shake);
		setting_shake.setTitleText("下车震动提醒");
		layout = (LinearLayout)findViewById(R.id.layout);
		setting_loc_neirong = (TextView)findViewById(R.id.setting_loc_neirong);
		text = (TextView)findViewById(R.id.text);
		
		initLinstener();
		
		boolean shake = spf.getBoolean("shake", false);
		setting_shake.setGouxuan(shake);
		if(shake){//开启
			setting_shake.setNeirongText("当前为开启状态");
		}else{
			setting_shake.setNeirongText("当前为关闭状态");
		}
		
		// The default of 100 matches the first option in strs.
		int dist = spf.getInt("dist", 100);
		setting_loc_neirong.setText("当前为距离站点"+dist+"米提醒");
		text.setText(dist+"米");
	}

	private void initLinstener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each toggle is saved with commit right away, then the status text is updated.
		setting_shake.SetOnChangedListener("", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				//保存状态
				SharedPreferences.Editor edit = spf.edit();
				edit.putBoolean("shake", CheckState);
				edit.commit();
				//设置状态
				if(CheckState){
					setting_shake.setNeirongText("当前为开启状态");
				}else{
					setting_shake.setNeirongText("当前为关闭状态");
				}
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv = new ListView(SettingActivity.this);
				lv.setOnItemClickListener(SettingActivity.this);
				MyAdapter2 adapter = new MyAdapter2();
				lv.setAdapter(adapter);
				lv.setBackgroundColor(Color.WHITE);
				// The popup is as wide as the row and 86dp tall, converted to pixels with
				// DensityUtil.
				popupWindow = new PopupWindow(lv, layout.getWidth(), DensityUtil.dip2px(getApplicationContext(), 86));
				// 点击外部消失
				popupWindow.setOutsideTouchable(true);
				// A background drawable is set so that touches outside the popup can dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 获得焦点，响应back键
				popupWindow.setFocusable(true);
				popupWindow.showAsDropDown(layout, 0, 0);
			}
		});
	}
	
	/**
	 * Inflates a fresh row for every position and fills the text from strs.
	 */
	public class MyAdapter2 extends BaseAdapter{
		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(), R.layout.item_lv_text, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(strs[position]);
			return view;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup field is set before the list exists, so an item click always has a popup to
		// dismiss.
		text.setText(strs[position]);
		popupWindow.dismiss();
		setting_loc_neirong.setText("当前为距离站点"+strs[position]+"提醒");
		//保存
		SharedPreferences.Editor edit = spf.edit();
		// "300米" becomes "300" after the last character is cut, and that is stored as the int 300.
		edit.putInt("dist", Integer.parseInt(strs[position].substring(0,strs[position].length()-1)));
		edit.commit();
	}

}

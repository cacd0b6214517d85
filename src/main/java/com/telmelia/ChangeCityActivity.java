package com.telmelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.domain.City;
import com.telmelia.domain.HistoryCity;
import com.telmelia.domain.Province;
import com.telmelia.engine.QueryBusLinesEngine;
import com.telmelia.engine.QueryBusSiteEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.HistoryCityUtil;
import com.telmelia.util.LocationUtils;
import com.telmelia.util.MyWeatherThread;
import com.telmelia.util.ParserUtil;

import java.util.List;
import java.util.Map;

/**
 * 改变城市Activity
 */
public class ChangeCityActivity extends Activity implements
		OnChildClickListener, OnItemClickListener, OnClickListener {

	/**
	 * Two hours in milliseconds (2 × 60 × 60 × 1000). If the city picked is the current one and it
	 * was loaded less than this long ago, no refresh is made.
	 */
	private static final int TWO_HOUR = 7200000;// 2小时
	private static final String TAG = "ChangeCityActivity";
	private ExpandableListView lv_other_city;// 选择其他城市的可扩展列表
	private TextView tv_location;// 定位栏
	private ListView lv_history_city;// 显示历史城市的列表
	private Map<String, List<City>> cityMap;// 城市全部名字map
	private List<Province> provinceList;// 省名称集合
	private OtherCityAdapter mOtherCityAdapter;// 其他城市适配器
	private String cityName;// 站点名称
	private String cityId;// 城市代码
	private SharedPreferences sp;
	private List<HistoryCity> historyCityList;
	private LinearLayout ll_history_city;// 历史城市布局
	private Button but_location_city;// 定位城市按钮
	private Button but_history_city;// 历史城市按钮
	private Button but_other_city;// 其他城市按钮
	private ImageView iv_location;// 选中定位城市控制
	private ImageView iv_history_city;// 选中历史城市控制
	private ImageView iv_other_city;// 选中其它城市控制
	private long startTime = 0L;// 记录启动换站的当前时间
	private AlertDialog dialog;// 换站等待信息
	private LocationUtils locUtil;
	private WeatherSuccessReceiver mWeatherSuccessReceiver;
	/**
	 * What 0 carries the location text, because LocationUtils.getLocation is given this handler.
	 * It also drops locUtil once the answer is in. What 1 closes the wait dialog and the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tv_location.setText(String.valueOf(msg.obj));
				locUtil = null;
				break;
			case 1:
				dismissWaitDialog();
				finish();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_city);
		// This file keeps the saved history list under "historyCityList". HistoryCityUtil is
		// handed the same preferences to write the list.
		sp = this.getSharedPreferences("historyCity", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		cityMap = ParserUtil.parserCityXML(this);
		provinceList = ParserUtil.getProvinceList();

		// 获取到定位城市
		locUtil = new LocationUtils();
		// The request starts before tv_location is found. That is fine because the handler was
		// created on the main thread, so its messages run only after onCreate has returned.
		locUtil.getLocation("ChangeCityActivity", this, handler);

		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		ll_history_city = (LinearLayout) findViewById(R.id.ll_history_city);

		lv_history_city = (ListView) findViewById(R.id.lv_history_city);
		lv_other_city = (ExpandableListView) findViewById(R.id.lv_other_city);

		but_location_city = (Button) findViewById(R.id.but_location_city);
		but_history_city = (Button) findViewById(R.id.but_history_city);
		but_other_city = (Button) findViewById(R.id.but_other_city);

		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_history_city = (ImageView) findViewById(R.id.iv_history_city);
		iv_other_city = (ImageView) findViewById(R.id.iv_other_city);

		but_location_city.setOnClickListener(this);
		but_history_city.setOnClickListener(this);
		but_other_city.setOnClickListener(this);

		setHistoryCityDate();// 加载历史城市数据
		mOtherCityAdapter = new OtherCityAdapter();// New其它城市适配器
		lv_other_city.setGroupIndicator(null);// 去掉可扩展列表的分组指示器图标
		lv_other_city.setAdapter(mOtherCityAdapter);// 加载适配器
		lv_other_city.setOnChildClickListener(this);// 二级条目点击

		// 注册换城市换站成功广播接收者
		mWeatherSuccessReceiver = new WeatherSuccessReceiver();
		IntentFilter mWeatherSuccessFilter = new IntentFilter();
		mWeatherSuccessFilter.addAction("com.syc.weather.success");
		// This receiver must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mWeatherSuccessReceiver, mWeatherSuccessFilter);
	}

	/**
	 * 设置历史城市数据
	 */
	private void setHistoryCityDate() {
		// Null means no history has been saved yet. The section is then hidden and historyCityList
		// stays null, so MyAdapter is only attached when the list exists.
		String historyCity = sp.getString("historyCityList", null);

		if (historyCity != null) {
			historyCityList = ParserUtil.parserHistoryCity(historyCity);
			lv_history_city.setAdapter(new MyAdapter());

			// 设置点击事件
			lv_history_city.setOnItemClickListener(this);
		} else {
			// 隐藏
			ll_history_city.setVisibility(View.GONE);
		}
	}

	/**
	 * 二级条目点击监听事件
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// 获取站点名称
		cityName = cityMap
				.get(provinceList.get(groupPosition).getPname())
				.get(childPosition).getName();

		// 获取城市代码
		cityId = cityMap.get(provinceList.get(groupPosition).getPname())
				.get(childPosition).getCode();
		// cityMap is keyed by province name. The group index selects the province from
		// provinceList, and the child index selects the city within that province's list.
		setData();

		// Returning false leaves the click unconsumed.
		return false;
	}

	protected void onDestroy() {
		// The wait dialog can still be showing when the screen is destroyed, so it is dismissed
		// first to avoid leaking its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		//解注册广播
		unregisterReceiver(mWeatherSuccessReceiver);

		super.onDestroy();
	}

	/**
	 * ListView对应的点击监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取站点名称
		cityName = historyCityList.get(position).getCityName();
		// 获取城市代码
		cityId = historyCityList.get(position).getCityId();
		setData();
	}

	/**
	 * 请求天气预报数据
	 */
	private void setData() {
		// 判断站点是否相同
		if (GloableParameters.cityName != null
				&& GloableParameters.cityName.equals(cityName)) {
			// Example: if the same city was loaded one hour ago, 3600000 < 7200000, so the screen
			// just closes. After three hours it refreshes.
			startTime = GloableParameters.startTime;
			if ((System.currentTimeMillis() - startTime) < TWO_HOUR) {
				ChangeCityActivity.this.finish();
				return;
			}
		}

		// 显示正在刷新界面
		showWaitDialog();

		// 设置全局的站点名称和id
		if (!cityName.equals("襄阳市")) {
			// For every city except 襄阳市, only the globals are set. The weather thread is then
			// started with the handler, and no history entry is recorded.
			GloableParameters.cityName = cityName;
			GloableParameters.cityId = cityId;

			// 获取最新天气预报数据
			getWeather("sendBroadcast");
		} else {
			// 设置全局的站点名称和id (下载线程要用, 先设)
			GloableParameters.cityName = cityName;
			// Only this branch saves cityName to the default preferences and records the city in
			// the history list.
			GloableParameters.cityId = cityId;
			SharedPreferences spf = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor edit = spf.edit();
			edit.putString("cityName", cityName);
			edit.commit();

			// A true boolean stored under the city's own name means the bus line and station names
			// were already fetched. In that case the screen closes at once, but the weather thread
			// below is still started.
			if (!spf.getBoolean(cityName, false)) {
				MyBusLSInfoThread(spf);
			} else {
				// 隐藏正在刷新界面
				ChangeCityActivity.this.dismissWaitDialog();
				finish();
			}

			// 获取最新天气预报数据
			getWeather("");

			HistoryCityUtil.historyCityMethod(sp, cityName, cityId);
		}
	}

	/**
	 * 显示正在刷新界面
	 */
	private void showWaitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(getApplicationContext(),
				R.layout.wait_dialog, null);
		dialog = builder.create();
		ImageView iv_change_city_wait = ((ImageView) view
				.findViewById(R.id.iv_change_city_wait));
		TextView tv_show_text = ((TextView) view.findViewById(R.id.tv_show_text));
		tv_show_text.setText("前往 --> " + cityName);
		// The image in wait_dialog must hold an AnimationDrawable, otherwise this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_change_city_wait
				.getDrawable();
		animationDrawable.start();

		// Zero spacing makes the custom view fill the dialog.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * 获取最新的天气预报数据
	 * 
	 * @param type
	 */
	private void getWeather(String type) {
		// An empty type gives the thread this activity as its context. Any other value gives it
		// the handler instead.
		if (type.equals("")) {
			new MyWeatherThread(this).start();
		} else {
			new MyWeatherThread(handler).start();
		}
	}

	/**
	 * 开启线程，获取最新公交、地铁路线名称
	 */
	private void MyBusLSInfoThread(final SharedPreferences spf) {
		new Thread() {
			public void run() {

				Log.d(TAG, "ChangeCity");
				// 获取站点所有公交车线路名称信息
				QueryBusLinesEngine busLinesEngine = BeanFactory
						.getImpl(QueryBusLinesEngine.class);
				// 获取站点所有公交车站点名称信息
				QueryBusSiteEngine busSiteEngine = BeanFactory
						.getImpl(QueryBusSiteEngine.class);
				busLinesEngine.getBusLinesNames();
				busSiteEngine.getBusStationsNames();
				// The flag is written only after both fetches return. If the thread stops earlier,
				// the flag stays false and the next selection fetches again.
				spf.edit().putBoolean(cityName, true).commit();
			}

		}.start();

	}

	/**
	 * 取消正在刷新界面
	 */
	private void dismissWaitDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 点击监听事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location:
			// The label text doubles as the location state. "定位中..." means still locating, "定位失败"
			// closes the screen, and any other text is taken as the city name.
			if (tv_location.getText().toString()
					.equals("定位中...")) {
				// 显示正在定位的提示信息
				Toast.makeText(getApplicationContext(), "正在定位，请稍候...",
						Toast.LENGTH_SHORT).show();
			} else if (tv_location.getText().toString()
					.equals("定位失败")) {
				this.finish();
			} else {
				cityName = tv_location.getText().toString();
				// The located city always gets the code "010", whichever city it is.
				cityId = "010";
				// 获取天气预报数据
				setData();
			}
			break;
		// Each section button swaps a section with its marker image, so exactly one of the pair is
		// visible.
		case R.id.but_location_city:
			if (tv_location.isShown()) {
				tv_location.setVisibility(View.GONE);
				iv_location.setVisibility(View.VISIBLE);
			} else {
				tv_location.setVisibility(View.VISIBLE);
				iv_location.setVisibility(View.GONE);
			}
			break;
		case R.id.but_history_city:
			if (lv_history_city.isShown()) {
				lv_history_city.setVisibility(View.GONE);
				iv_history_city.setVisibility(View.VISIBLE);
			} else {
				lv_history_city.setVisibility(View.VISIBLE);
				iv_history_city.setVisibility(View.GONE);
			}
			break;
		case R.id.but_other_city:
			if (lv_other_city.isShown()) {
				lv_other_city.setVisibility(View.GONE);
				iv_other_city.setVisibility(View.VISIBLE);
			} else {
				lv_other_city.setVisibility(View.VISIBLE);
				iv_other_city.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 其他城市适配器
	 */
	private class OtherCityAdapter extends BaseExpandableListAdapter {

		/**
		 * These view and holder fields are shared across calls and only meaningful inside the call
		 * that set them.
		 */
		private ProvinceViewHolder mProvinceViewHolder;
		private CityViewHolder mCityViewHolder;
		private View provinceView;
		private View cityView;

		@Override
		public int getGroupCount() {
			return provinceList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return cityMap.get(provinceList.get(groupPosition).getPname())
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Items and ids are not used. Clicks read cityMap by position directly.
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				provinceView = View
						.inflate(ChangeCityActivity.this, R.layout.ctiy_item,
								null);
				mProvinceViewHolder = new ProvinceViewHolder();
				mProvinceViewHolder.tv_name = (TextView) provinceView
						.findViewById(R.id.tv_name);
				provinceView.setTag(mProvinceViewHolder);
			} else {
				provinceView = convertView;
				mProvinceViewHolder = (ProvinceViewHolder) provinceView
						.getTag();
			}

			mProvinceViewHolder.tv_name.setText(provinceList.get(groupPosition)
					.getPname());
			return provinceView;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				cityView = View.inflate(ChangeCityActivity.this,
						R.layout.ctiy_item, null);
				mCityViewHolder = new CityViewHolder();
				mCityViewHolder.iv_icon = (ImageView) cityView
						.findViewById(R.id.iv_icon);
				// INVISIBLE keeps the icon's space, so child names stay indented compared with the
				// province rows that use the same layout.
				mCityViewHolder.iv_icon.setVisibility(cityView.INVISIBLE);
				mCityViewHolder.tv_name = (TextView) cityView
						.findViewById(R.id.tv_name);
				cityView.setTag(mCityViewHolder);
			} else {
				cityView = convertView;
				mCityViewHolder = (CityViewHolder) cityView.getTag();
			}

			mCityViewHolder.tv_name.setText(cityMap
					.get(provinceList.get(groupPosition).getPname())
					.get(childPosition).getName());
			return cityView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * 省ViewHolder
	 */
	public class ProvinceViewHolder {
		TextView tv_name;
	}

	/**
	 * 城市ViewHolder
	 */
	public class CityViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}

	/**
	 * ListView适配器
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, and convertView is ignored.
			TextView tv = new TextView(getApplicationContext());
			tv.setText(historyCityList.get(position).getCityName());
			tv.setTextSize(15);
			tv.setPadding(15, 15, 15, 15);
			tv.setTextColor(Color.BLACK);
			return tv;
		}

	}

	/**
	 * 天气数据获取成功接收者
	 */
	private class WeatherSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "status" extra counts as success. Either way the dialog is closed and the
			// screen finishes.
			boolean status=intent.getBooleanExtra("status", true);
			 if(!status){
				 Toast.makeText(ChangeCityActivity.this.getApplicationContext(), "获取城市站点失败...", Toast.LENGTH_SHORT).show();
			 }
			// 隐藏正在刷新界面
			ChangeCityActivity.this.dismissWaitDialog();
			finish();
		}

	}
}

/*
 * Builds the stop panel: a stop text field with a search button, plus a list of nearby stops read
 * from the shared GloableParameters.nearSites. The text field follows the same path as the line
 * panel. A one-shot myReceiver is registered, EditAndHistoryActivity broadcasts the entered text
 * back, and the receiver fills the field and opens Activity_Site. onResume starts a LocationUtils
 * request when no nearby stops are cached. Handler h refreshes the list when the result arrives. A
 * background thread clears the cache five minutes later so that a later resume asks again. A
 * city-change receiver empties the field until onDestroy unregisters it.
 */
package com.telmelia.view.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.EditAndHistoryActivity;
import com.telmelia.GloableParameters;
import com.telmelia.MapActivity;
import com.telmelia.R;
import com.telmelia.domain.SiteNameAndGPS;
import com.telmelia.util.LocationUtils;
import com.telmelia.view.BaseView;
import com.telmelia.view.fragment.site.Activity_Site;

public class Site extends BaseView{
	private static final String TAG = "Site";
	private LocationUtils locUtil;
	private TextView show_site_text;//站点栏中文本
	private MyAdapter mMyAdapter;
	private ListView near_site;
	private myReceiver myreceiver;
	private OnCityChangeReceiver mOnCityChangeReceiver;
	/**
	 * Runs when LocationUtils posts its result to this handler. After the list refreshes, locUtil
	 * is dropped so that a later onResume may start a new request.
	 */
	private Handler h=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mMyAdapter.notifyDataSetChanged();
			locUtil=null;
		}
	};
	/**
	 * 主要完成站点微功能窗口布局和监听的初始化
	 * @param context
	 */
	public Site(Activity context,Bundle savedInstanceState) {
		super(context,savedInstanceState);
	}
	@Override
	protected void init() {
		showView = (ViewGroup) View.inflate(context, R.layout.vp_site, null);
		//城市改变时，清空站点栏中的文本
		mOnCityChangeReceiver=new OnCityChangeReceiver();
		IntentFilter filter=new IntentFilter("com.syc.weather.success");
		context.registerReceiver(mOnCityChangeReceiver, filter);
		//listview查询附近站点
		near_site=(ListView) showView.findViewById(R.id.near_site);
		mMyAdapter = new MyAdapter();
		near_site.setAdapter(mMyAdapter);
		
		
		//查询站点按钮
		Button show_site=(Button) showView.findViewById(R.id.show_site);
		show_site.setOnClickListener(new View.OnClickListener() {//获取站点栏中文本
			@Override
			public void onClick(View v) {
				String str=show_site_text.getText().toString().trim();
				if(str==null||str.equals("")){
					Toast.makeText(context, "输入的不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i=new Intent(context, Activity_Site.class);
				i.putExtra("站点", show_site_text.getText().toString().trim());
				context.startActivity(i);
			}
		});
		
		///显示editText框
		show_site_text=(TextView) findViewById(R.id.show_site_text);
		show_site_text.setOnClickListener(new View.OnClickListener() {//点击在上面输入站点
			@Override
			public void onClick(View v) {
				if(GloableParameters.cityName==null){
					Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}			
				//动态广播接收器
				IntentFilter filter=new IntentFilter("com.telmelia.view.views.Site.myReceiver");
				if(myreceiver!=null){//上次进入编辑界面未搜索就返回，移除那个接收者
					context.unregisterReceiver(myreceiver);
				}
				myreceiver=new myReceiver();
				context.registerReceiver(myreceiver, filter);
				Intent i=new Intent(context, EditAndHistoryActivity.class);
				i.putExtra("title", "站点");//顶部标题栏
				i.putExtra("type", "站点");//提示框
				i.putExtra("action", "com.telmelia.view.views.Site.myReceiver");//当搜索完成时的广播动作
				context.startActivity(i);
			}
		});
		
		// Positions index straight into GloableParameters.nearSites, the same list the adapter
		// shows. The gps extra is "lat,lon": for example, 30.5 and 114.3 give "30.5,114.3".
		near_site.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i=new Intent(context, Activity_Site.class);
				SiteNameAndGPS siteNameAndGPS=GloableParameters.nearSites.get(position);
				i.putExtra("站点", siteNameAndGPS.getName());
				i.putExtra("gps", siteNameAndGPS.getLat()+","+siteNameAndGPS.getLon());
				context.startActivity(i);
			}
			 
		});
	
	}
	@Override
	public void onResume() {
		//刷新listView，定位结果到来前不重复请求
		if(GloableParameters.nearSites==null&&(locUtil==null||locUtil.mLocationClient==null)){
			locUtil=new LocationUtils();
			locUtil.getLocation("Site", context.getApplicationContext(), h);	
			new Thread(){
				@Override
				public void run() {
					// The thread only waits. The clearing is posted to near_site, so the shared
					// list, locUtil and the adapter are changed on the UI thread.
					SystemClock.sleep(300000);//5分钟后清除附近站点
					near_site.post(new Runnable() {
						@Override
						public void run() {
							GloableParameters.nearSites=null;
							// Dropping locUtil here also abandons a request that never answered,
							// so the condition above lets a new one start.
							locUtil=null;//未到的定位也不再等，重新请求
							mMyAdapter.notifyDataSetChanged();
							// When bus_selected_position is 2, a new request starts at once;
							// otherwise it waits for the next onResume.
							if(GloableParameters.bus_selected_position==2){
								onResume();
							}
						}
					});
				};
			}.start();
		}
	}
	@Override
	public void onDestroy() {
		context.unregisterReceiver(mOnCityChangeReceiver);
		if(myreceiver!=null){
			context.unregisterReceiver(myreceiver);
		}
	}
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Returns 0 while nothing is cached, so the list asks for no rows; getItem and getView
			// read nearSites without a null check.
			if(GloableParameters.nearSites!=null){
				return GloableParameters.nearSites.size();
			}
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return GloableParameters.nearSites.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final SiteNameAndGPS siteNameAndGPS=GloableParameters.nearSites.get(position);
			// A new row is inflated for every position and the passed-in view is ignored. Each row
			// gets its own map-icon listener bound to that row's stop.
			View ll=View.inflate(context, R.layout.item_lv_site_road, null);
			TextView text=(TextView) ll.findViewById(R.id.text);
			text.setText(siteNameAndGPS.getName());
			ImageView showMap_nearbySite=(ImageView) ll.findViewById(R.id.showMap_nearbySite);
			showMap_nearbySite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// MapActivity receives only the stop name and SHOWNEARSITE mode, not
					// coordinates.
					Intent i=new Intent(context, MapActivity.class);
					i.putExtra("onClickSite", siteNameAndGPS.getName());
					i.putExtra("type", MapActivity.SHOWNEARSITE);	
					context.startActivity(i);	
				}
			});
			return ll;
		}
	}
	
	/**
	 * 城市改变时，清空站点栏中的文本
	 */
	class OnCityChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			show_site_text.setText("");
		}
	}
	/**
	 * 监听"editText"的接收者
	 */
	class myReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//获取editText中输入的值,同时改变预览中的值
			String str = intent.getExtras().getString("edit");
			show_site_text.setText(str);
			//把接收者移除
			context.unregisterReceiver(this);
			// Nulling the field keeps onDestroy and the next tap from unregistering this receiver
			// a second time.
			myreceiver=null;
			//站点查询界面跳转
			Intent i=new Intent(context, Activity_Site.class);
			i.putExtra("站点",str);
			context.startActivity(i);
		}
	}
}

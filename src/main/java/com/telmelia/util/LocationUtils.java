/*
 * Gets a single location fix and sends the result to the caller's Handler. The reply depends on
 * the tag given to getLocation. For "Site" it looks up nearby sites in the background and stores
 * them globally. For "ChangeCityActivity" it sends the city name or an error text. For "store" it
 * sends the coordinates in a Bundle. After the first non-null fix the client is stopped and
 * released, so the 5-minute scan interval does not repeat.
 */
package com.telmelia.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telmelia.GloableParameters;
import com.telmelia.engine.QueryNearSiteEngine;

public class LocationUtils {
	private static final String TAG = "LocationUtils";
	private static final String LOCATION_ERROR = "定位失败";
	/**
	 * The listener reads tag and handler from this object, so getLocation must run before any fix
	 * arrives.
	 */
	public MyLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient;
	public String tag;
	public Handler handler;
	public Context context;

	public void getLocation(String tag, Context context, Handler handler) {
		this.tag = tag;
		this.context = context;
		this.handler = handler;
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(5 * 60 * 1000); // 设置发起定位请求的间隔时间为5分钟
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// requestLocation is called only when the client reports it has started; otherwise the
		// failure is just logged.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			Log.d(TAG, "locClient is null or not started");
		}
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		private Message msg;
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			if (tag.equals("Site")) {
				msg = new Message();
				
				final String longitude = String.valueOf(location.getLongitude());
				final String latitude = String.valueOf(location.getLatitude());
				new Thread() {
					public void run() {
						//请求服务器数据，把数据保存到全局变量
						QueryNearSiteEngine queryNearSiteEngine = BeanFactory.getImpl(QueryNearSiteEngine.class);
						// The network query runs on its own thread so the location callback is not
						// blocked. The result is kept in GloableParameters.nearSites and not in
						// the message.
						GloableParameters.nearSites = queryNearSiteEngine.queryNearSites(longitude+"", latitude+"");
						if (GloableParameters.nearSites != null) {
							// Message 0 is sent only when sites were returned. A failed query
							// sends nothing.
							handler.sendEmptyMessage(0);
						}
					}
				}.start();
			} else if (tag.equals("ChangeCityActivity")) {
				msg = new Message();
				if (location.getCity() != null) {
					// A fix without a city still sends a message, with LOCATION_ERROR as obj, so
					// the screen waiting for it is always answered.
					msg.obj = location.getCity();
				} else {
					msg.obj = LOCATION_ERROR;
				}
				msg.what = 0;
				handler.sendMessage(msg);
			} else if (tag.equals("store")) {
				msg = new Message();
				// obj carries the tag and the Bundle carries "lat" and "lon" as doubles. what
				// stays at 0.
				msg.obj=tag;
				Bundle bundle = new Bundle();
				bundle.putDouble("lat", location.getLatitude());
				bundle.putDouble("lon", location.getLongitude());
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
			
			// The client stops after the first usable fix for every tag, including tags that match
			// no branch.
			mLocationClient.stop();
			mLocationClient=null;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}

/*
 * Watches the device location for a stop-arrival alarm. On start it begins Baidu location updates
 * every 5 seconds in bd09ll coordinates. Each fix is compared with a target kept in default
 * SharedPreferences: "lon" and "lat" as strings, and "dist" in metres with a default of 100. Once
 * the device is closer than that, it opens the alarm activity, clears the stored target and stops
 * itself. onDestroy then unregisters and stops the location client.
 */
package com.telmelia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.view.fragment.circuit.Activity_DownWarnAlarm;

public class DownWarnService extends Service {

	private SharedPreferences spf;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	private LocationClient mLocClient;
	private MyLocationListenner myLocationListenner;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		spf = PreferenceManager.getDefaultSharedPreferences(this);
		// 已在定位时不再开始一个 (onDestroy 只停止最后一个)
		if (mLocClient != null) {
			return super.onStartCommand(intent, flags, startId);
		}

		myLocationListenner = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myLocationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The scan span is in milliseconds, so 5000 means a new fix about every 5 seconds.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// This asks for a fix right away instead of waiting for the first scan interval.
		mLocClient.requestLocation();

		return super.onStartCommand(intent, flags, startId);
	}

	private void startAlarm() {

		// The intent reads isVibrator and uri when the thread runs. The listener sets both just
		// before it calls this method.
		new Thread() {
			@Override
			public void run() {
				Intent i = new Intent(DownWarnService.this, Activity_DownWarnAlarm.class);
				// A Service has no activity task of its own, so Android requires NEW_TASK to start
				// an activity from here.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("isVibrator", isVibrator);
				i.putExtra("uri", uri);
				startActivity(i);
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		// The listener is unregistered before the client stops. Both are nulled so that a later
		// onStartCommand builds a fresh client.
		mLocClient.unRegisterLocationListener(myLocationListenner);
		myLocationListenner = null;
		mLocClient.stop();
		mLocClient = null;
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			// Settings are read again on every fix, so changes to the target or distance apply
			// without restarting the service.
			isVibrator = spf.getBoolean("shake", false);
			uri = spf.getString("one", "");
			dist = spf.getInt("dist", 100);
			lon = Double.parseDouble(spf.getString("lon", ""));
			lat = Double.parseDouble(spf.getString("lat", ""));

			System.out.println("震动开启为" + isVibrator + "\n  距离为" + dist + "米" + "\ngps为 lon:" + lon + ";lat:" + lat);

			double lat1 = location.getLatitude();
			double lon1 = location.getLongitude();

			System.out.println("当前位置" + lon1 + "," + lat1);
			// 计算两个坐标点的距离
			GeoPoint p1LL = new GeoPoint((int) (lat1 * 1E6), (int) (lon1 * 1E6));
			// GeoPoint takes integer microdegrees, so a latitude of 39.915 becomes 39915000.
			GeoPoint p2LL = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
			double inputdistance = DistanceUtil.getDistance(p1LL, p2LL);
			System.out.println("实际距离" + inputdistance + "米");

			// The comparison is strict. With dist 100, a measured 100.0 m does not trigger and
			// 99.9 m does.
			if (inputdistance < dist) {

				startAlarm();

				SharedPreferences.Editor edit = spf.edit();
				// The target and clock name are cleared so the same alarm does not fire again on
				// the next start.
				edit.putString("lon", "");
				edit.putString("lat", "");
				edit.putString("clockName", "");
				edit.commit();

				// stopSelf leads to onDestroy, which shuts down the location client.
				stopSelf();
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	/**
	 * These fields are filled by the listener on each fix and read by the alarm thread.
	 */
	private String uri;
	private double lat;
	private double lon;
	private int dist;
	private Boolean isVibrator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

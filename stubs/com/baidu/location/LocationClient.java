package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: the device's position is Android's own
 * LocationManager (last known fix of GPS, else of the network). After start()/requestLocation() the
 * listeners get it on the main thread, then again every scanSpan ms (when >= 1000) until stop().
 * No fix: nothing is delivered. The city (address type "all") comes from Geocoder, else null.
 */
public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		public void run() {
			if (!started)
				return;
			deliver();
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** 立即定位一次(已排队的一次不重复) */
	public void requestLocation() {
		if (!started)
			return;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	private void deliver() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null)
			fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (fix == null)
			return;
		// The coorType option is ignored here, so coordinates are what Android reports, while the
		// Baidu SDK returns them in the requested coordinate type.
		String city = "all".equals(option.addrType) ? city(fix) : null;
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
				fix.getBearing(), city);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(location);
	}

	private String city(Location fix) {
		if (!Geocoder.isPresent())
			return null;
		try {
			List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}

package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

/** Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the device position it is given. */
public class MyLocationOverlay extends Overlay {
	public LocationData data;
	public Drawable marker;
	public boolean compass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void enableCompass() {
		compass = true;
	}

	protected boolean dispatchTap() {
		return false;
	}
}

package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's PopupOverlay: shows a view on the MapView (as its child) at a point. */
public class PopupOverlay {
	private final MapView mapView;
	public final PopupClickListener listener;
	public View view;
	public GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		this.view = view;
		this.point = point;
		// The view is not placed at point or yOffset here, unlike the Baidu popup.
		if (view.getParent() == null)
			mapView.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void hidePop() {
		if (view != null && view.getParent() == mapView)
			mapView.removeView(view);
		view = null;
	}
}

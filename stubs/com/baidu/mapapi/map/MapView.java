package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView: draws no map; keeps its controller, overlays, centre and
 * zoom. A long press hands the touch listener the current centre.
 */
public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	GeoPoint center = new GeoPoint(0, 0);
	float zoom;
	private MKMapTouchListener touchListener;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				if (touchListener == null)
					return false;
				touchListener.onMapLongClick(center);
				return true;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Does nothing here, unlike the Baidu MapView, which redraws its overlays.
	 */
	public void refresh() {
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	/** 这里没有地图事件 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}
}

package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's MKSearch: a walking search answers its listener later on the main
 * thread with a route straight from start to end (error 0).
 */
public class MKSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		ArrayList<GeoPoint> line = new ArrayList<GeoPoint>();
		line.add(start.pt);
		line.add(end.pt);
		ArrayList<ArrayList<GeoPoint>> points = new ArrayList<ArrayList<GeoPoint>>();
		points.add(line);
		final MKWalkingRouteResult res = new MKWalkingRouteResult(new MKRoutePlan(new MKRoute(points)));
		handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(res, 0);
			}
		});
		return 0;
	}
}

package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/** Stand-in for the Baidu map SDK's MKRoute: the route's course as lists of points. */
public class MKRoute {
	private final ArrayList<ArrayList<GeoPoint>> arrayPoints;

	public MKRoute(ArrayList<ArrayList<GeoPoint>> arrayPoints) {
		this.arrayPoints = arrayPoints;
	}

	public ArrayList<ArrayList<GeoPoint>> getArrayPoints() {
		return arrayPoints;
	}
}

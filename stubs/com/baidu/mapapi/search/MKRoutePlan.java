package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKRoutePlan: a plan of one route. */
public class MKRoutePlan {
	private final MKRoute route;

	public MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return index == 0 ? route : null;
	}
}

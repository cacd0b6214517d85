package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKWalkingRouteResult: the answer of a walking search, one plan. */
public class MKWalkingRouteResult {
	private final MKRoutePlan plan;

	public MKWalkingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}

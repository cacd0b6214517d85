package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MKPlanNode: a start or end point of a route search. */
public class MKPlanNode {
	public GeoPoint pt;
}

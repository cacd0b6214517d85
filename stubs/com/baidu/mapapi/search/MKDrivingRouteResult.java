package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKDrivingRouteResult: the answer of a driving search (only named by MKSearchListener). */
public class MKDrivingRouteResult {
}

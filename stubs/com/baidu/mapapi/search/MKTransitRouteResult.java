package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKTransitRouteResult: the answer of a transit search (only named by MKSearchListener). */
public class MKTransitRouteResult {
}

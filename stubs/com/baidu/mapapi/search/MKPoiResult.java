package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKPoiResult: the answer of a POI search (only named by MKSearchListener). */
public class MKPoiResult {
}

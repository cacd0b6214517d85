package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKShareUrlResult: the answer of a share-URL request (only named by MKSearchListener). */
public class MKShareUrlResult {
}

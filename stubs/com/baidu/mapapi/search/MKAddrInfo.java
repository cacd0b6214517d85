package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKAddrInfo: the answer of an address search (only named by MKSearchListener). */
public class MKAddrInfo {
}

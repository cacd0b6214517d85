package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKBusLineResult: the answer of a bus line search (only named by MKSearchListener). */
public class MKBusLineResult {
}

package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapPoi: a point of interest on the map (only named by a callback). */
public class MapPoi {
}

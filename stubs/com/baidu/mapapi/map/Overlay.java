package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay: the common type of what MapView.getOverlays() holds. */
public class Overlay {
}

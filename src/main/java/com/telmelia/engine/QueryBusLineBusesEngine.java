/*
 * Declares fetching the GeoPoint positions of all vehicles on one bus line.
 */
package com.telmelia.engine;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public interface QueryBusLineBusesEngine {
	/**
	 * 查询某条线路上所有的车辆位置
	 */
	ArrayList<GeoPoint> getBusLineBuses(String lineId, String city);
}

/*
 * Declares fetching the GeoPoint positions along a bus line, given its id and city.
 */
package com.telmelia.engine;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public interface QueryBusLinePositionsEngine {
	/**
	 * 通过线路ID查询其线路上的位置点
	 * */
	ArrayList<GeoPoint> getBusLinePositions(String lineId, String city);
}

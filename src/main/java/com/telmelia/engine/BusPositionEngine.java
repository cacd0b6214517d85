/*
 * Declares a query for vehicle positions on one bus line in a city.
 */
package com.telmelia.engine;

import com.telmelia.domain.BusPosition;

public interface BusPositionEngine {
	/**
	 * 查询某线路上行驶的车辆位置
	 */
	public BusPosition getBusPosition(String city, String lineId);

}

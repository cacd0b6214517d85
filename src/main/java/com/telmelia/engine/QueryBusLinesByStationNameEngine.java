/*
 * Declares looking up which bus lines pass a stop, by stop name.
 */
package com.telmelia.engine;

import com.telmelia.domain.Site2Lines;

public interface QueryBusLinesByStationNameEngine {
	/**
	 * 通过站点查询途经的线路名
	 * */
	Site2Lines QueryBusLinesByStationName(String stationname);
}

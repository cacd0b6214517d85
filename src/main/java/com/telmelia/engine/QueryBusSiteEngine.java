/*
 * Declares a request for all stop names that returns nothing.
 */
package com.telmelia.engine;

public interface QueryBusSiteEngine {
	/**
	 * 查询所有站点的名字
	 */
	void getBusStationsNames();
}

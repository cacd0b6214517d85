/*
 * Declares a request for all bus line names that returns nothing.
 */
package com.telmelia.engine;

public interface QueryBusLinesEngine {
	/**
	 * 查询所有线路的名字
	 * */
	void getBusLinesNames();
}

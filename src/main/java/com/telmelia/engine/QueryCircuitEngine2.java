/*
 * Declares looking up a bus line by name, returning one LineTest.
 */
package com.telmelia.engine;

import com.telmelia.domain.LineTest;

public interface QueryCircuitEngine2 {
	/**
	 * 通过公交路线查询经过站点名字*/
	LineTest getCircuit(String name);


}

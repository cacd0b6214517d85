/*
 * Declares looking up a bus line by name, returning a list of Line.
 */
package com.telmelia.engine;

import com.telmelia.domain.Line;

import java.util.ArrayList;

public interface QueryCircuitEngine {
	/**
	 * 通过公交路线查询经过站点名字*/
	ArrayList<Line> getCircuit(String name);

}

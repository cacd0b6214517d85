/*
 * Looks up a bus line by name with a QueryLineByName post in the global city. BusNameParser builds
 * the list of Line objects, and the request time is printed.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.Line;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryCircuitEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusNameParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryBusCircuitEngineImpl implements QueryCircuitEngine {
	/**
	 * Rewritten by every call, so it holds only the latest request.
	 */
	private RequestInfo requestInfo;

	public ArrayList<Line> getCircuit(String name) {
		// 查询失败时为null, 不返回上次的结果
		ArrayList<Line> list = null;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryLineByName");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("linename", name);
		requestInfo = new RequestInfo(R.string.bus_,
				GloableParameters.context, requestDataMap,
				new BusNameParser());
		Long oldtiem = System.currentTimeMillis();
		Object obj = HttpClientUtil.post(requestInfo);
		System.out.println("查询公交线路上的站点名称"+(System.currentTimeMillis() - oldtiem));
		// The unchecked cast relies on the parser returning ArrayList<Line>, and a null reply
		// yields null.
		if (obj != null) {
			list = (ArrayList<Line>) obj;
		}
		return list;
	}

}

/*
 * Fetches the position points along a bus line with a QueryBusLinePositions post, using the city
 * argument passed in. It reuses BusLineBusesParser to turn the reply into GeoPoints.
 */
package com.telmelia.engine.impl;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryBusLinePositionsEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusLineBusesParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryBusLinePositionsEngineImpl implements QueryBusLinePositionsEngine {

	/**
	 * Overwritten on each call, so it holds only the latest request.
	 */
	private RequestInfo requestInfo;

	public ArrayList<GeoPoint> getBusLinePositions(String lineId, String city) {

		System.out.println(lineId + lineId + lineId);
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("lineid", lineId);
		requestDataMap.put("method", "QueryBusLinePositions");
		requestDataMap.put("city", city);
		requestInfo = new RequestInfo(R.string.bus_, GloableParameters.context, requestDataMap, new BusLineBusesParser());
		Object obj = HttpClientUtil.post(requestInfo);
		ArrayList<GeoPoint> list = null;
		// A null reply returns null, so callers can tell a failed query from an empty line.
		if (obj != null) {
			list = (ArrayList<GeoPoint>) obj;
		}
		return list;
	}
}

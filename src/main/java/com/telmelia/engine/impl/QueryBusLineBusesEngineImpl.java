/*
 * Fetches the points of buses running on one line with a QueryBusLineBuses post, and
 * BusLineBusesParser converts the reply to GeoPoints. The city field comes from
 * GloableParameters.cityName.
 */
package com.telmelia.engine.impl;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryBusLineBusesEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusLineBusesParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryBusLineBusesEngineImpl implements QueryBusLineBusesEngine {
	/**
	 * Replaced on every call, so only the latest request is kept.
	 */
	private RequestInfo requestInfo;

	@Override
	public ArrayList<GeoPoint> getBusLineBuses(String lineId, String city) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryBusLineBuses");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("lineid", lineId);
		System.out.println(requestDataMap.toString());
		requestInfo = new RequestInfo(R.string.bus_,
				GloableParameters.context, requestDataMap,
				new BusLineBusesParser());
		Object obj = HttpClientUtil.post(requestInfo);
		ArrayList<GeoPoint> list = null;
		// A null reply gives null rather than an empty list.
		if (obj != null) {
			// The unchecked cast relies on the parser's return type.
			list = (ArrayList<GeoPoint>) obj;
		}
		return list;
	}

}

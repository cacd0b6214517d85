/*
 * Finds the bus lines that pass a named stop with a QueryBusLinesByStationName post in the global
 * city. Site2LinesParser builds the Site2Lines result.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.domain.Site2Lines;
import com.telmelia.engine.QueryBusLinesByStationNameEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.Site2LinesParser;

import java.util.HashMap;

public class QueryBusLinesByStationNameEngineImpl implements
		QueryBusLinesByStationNameEngine {
	/**
	 * Reassigned on each call, so it keeps only the latest request.
	 */
	private RequestInfo requestInfo;

	@Override
	public Site2Lines QueryBusLinesByStationName(String stationname) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryBusLinesByStationName");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("stationName", stationname);
		requestInfo = new RequestInfo(R.string.bus_,
				GloableParameters.context, requestDataMap,
				new Site2LinesParser());
		Object obj = HttpClientUtil.post(requestInfo);
		Site2Lines l;
		// A null result from post is returned as null, and no exception handling wraps the call.
		if (obj != null) {
			l = (Site2Lines) obj;
		} else {
			l = null;
		}
		return l;
	}

}

/*
 * Requests the names of all bus lines for the global city with a QueryBusLines post tagged
 * dateversion v1.0. BusLinesNamesParser parses the reply.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryBusLinesEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusLinesNamesParser;

import java.util.HashMap;

public class QueryBusLinesEngineImpl implements QueryBusLinesEngine {

	@Override
	public void getBusLinesNames() {

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryBusLines");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("dateversion", "v1.0");
		RequestInfo requestInfo = new RequestInfo(R.string.bus_,
				GloableParameters.context, requestDataMap,
				new BusLinesNamesParser());
		// The value returned by post is discarded, so the caller gets no result from this method.
		HttpClientUtil.post(requestInfo);

	}
}

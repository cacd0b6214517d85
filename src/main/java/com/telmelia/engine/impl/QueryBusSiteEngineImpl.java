/*
 * Asks the server for the current city's bus station names: it builds a QueryBusStations parameter
 * map, wraps it with the app context and a BusStationsNamesParser, and posts it, returning nothing
 * to the caller.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryBusSiteEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusStationsNamesParser;

import java.util.HashMap;

public class QueryBusSiteEngineImpl implements QueryBusSiteEngine {
	
	/**
	 * @获取公交站名
	 * @request:QueryBusStations, city ,dateversion
	 * @return :方法被调用后执行BusStationsNamesParser对JSON信息进行解析
	 */
	@Override
	public void getBusStationsNames() {

		// 构造请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "QueryBusStations");
		// The city is read from GloableParameters.cityName at call time, not passed in as an
		// argument.
		params.put("city", GloableParameters.cityName);
		params.put("dateversion", "v1.0");

		RequestInfo info = new RequestInfo(R.string.bus_, GloableParameters.context, params, new BusStationsNamesParser());
		// The value post returns is not kept, so callers get no result from this method.
		HttpClientUtil.post(info);
	}
}

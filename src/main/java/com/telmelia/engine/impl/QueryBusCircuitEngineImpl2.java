/*
 * Queries a bus line by name with QueryLineEasiesByName in the global city. It returns the single
 * LineTest built by BusNameParser2 and prints how long the post took.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.LineTest;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryCircuitEngine2;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusNameParser2;

import java.util.HashMap;

public class QueryBusCircuitEngineImpl2 implements QueryCircuitEngine2 {
	/**
	 * Reassigned on each call, so it holds only the latest request.
	 */
	private RequestInfo requestInfo;

	public LineTest getCircuit(String name) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryLineEasiesByName");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("linename", name);
		requestInfo = new RequestInfo(R.string.bus_,
				GloableParameters.context, requestDataMap,
				new BusNameParser2());
		Long oldtiem = System.currentTimeMillis();
		// Nothing here catches exceptions, unlike BusPositionEngineImpl.
		Object obj = HttpClientUtil.post(requestInfo);
		System.out.println("用时"+(System.currentTimeMillis() - oldtiem));
		LineTest list;
		// A null reply returns null, so callers must check before use.
		if (obj != null) {
			list = (LineTest) obj;
		} else {
			list = null;
		}
		return list;
	}
}

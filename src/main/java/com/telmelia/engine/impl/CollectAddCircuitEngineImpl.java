/*
 * Adds a bus line to the current user's favourites by posting an addCollectCircuit request with
 * the global city and user id. CollectAddParser turns the reply into a Boolean.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.CollectAddCircuitEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.CollectAddParser;

import java.util.HashMap;

public class CollectAddCircuitEngineImpl implements CollectAddCircuitEngine {
	/**
	 * Overwritten on every call, so it holds only the latest request.
	 */
	private RequestInfo requestInfo;

	@Override
	public Boolean addCollectCircuit(String CircuitName) {
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "addCollectCircuit");
		requestDataMap.put("cityName",GloableParameters.cityName);
		requestDataMap.put("userId", GloableParameters.UserId);
		requestDataMap.put("circuitName", CircuitName);
		requestInfo = new RequestInfo(R.string.collection,
				GloableParameters.context, requestDataMap,
				new CollectAddParser());
		Object object = HttpClientUtil.post(requestInfo);
		Boolean flag;
		// A null reply from post counts as failure and yields false.
		if (object != null) {
			flag = (Boolean) object;
		} else {
			flag = false;
		}
		return flag;
	}
}

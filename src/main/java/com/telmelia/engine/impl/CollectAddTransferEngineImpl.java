/*
 * Saves a start and end location pair as a favourite transfer route for the current user. It sends
 * an addCollectTransfer post, and CollectAddParser reduces the reply to a Boolean.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.CollectAddTransferEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.CollectAddParser;

import java.util.HashMap;

public class CollectAddTransferEngineImpl implements CollectAddTransferEngine {
	private RequestInfo requestInfo;

	@Override
	public Boolean addCollectTransfer(String startLocation, String endLocation) {
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "addCollectTransfer");
		requestDataMap.put("userId", GloableParameters.UserId);
		requestDataMap.put("cityName", GloableParameters.cityName);
		// Both endpoints are sent unchanged as the startLocation and endLocation fields.
		requestDataMap.put("startLocation", startLocation);
		requestDataMap.put("endLocation", endLocation);
		requestInfo = new RequestInfo(R.string.collection,
				GloableParameters.context, requestDataMap,
				new CollectAddParser());
		Object object = HttpClientUtil.post(requestInfo);
		Boolean flag;
		// A null reply is reported as false rather than null.
		if (object != null) {
			flag = (Boolean) object;
		} else {
			flag = false;
		}
		return flag;
	}

}

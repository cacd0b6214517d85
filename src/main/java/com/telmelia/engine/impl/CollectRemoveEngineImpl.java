/*
 * Deletes one favourite by its collect id for the current user through a removeCollect post. It
 * reuses CollectAddParser to read the Boolean outcome.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.CollectRemoveEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.CollectAddParser;

import java.util.HashMap;

public class CollectRemoveEngineImpl implements CollectRemoveEngine {
	
	/**
	 * Overwritten by each call, so only the latest request stays referenced.
	 */
	private RequestInfo requestInfo;

	@Override
	public Boolean removeCollect(String CollectId) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("userId", GloableParameters.UserId);
        requestDataMap.put("method", "removeCollect");
        requestDataMap.put("collectId", CollectId);
        requestDataMap.put("cityName", GloableParameters.cityName);
        
        requestInfo = new RequestInfo(R.string.collection,
				GloableParameters.context, requestDataMap,
               new CollectAddParser());
		Object object = HttpClientUtil.post(requestInfo);
		Boolean flag;
		// A null reply from post becomes false, so the result is never null.
		if (object != null) {
			flag = (Boolean) object;
		} else {
			flag=false;
		}
		return flag;
    }


}

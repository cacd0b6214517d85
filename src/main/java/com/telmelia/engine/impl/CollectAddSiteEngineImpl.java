/*
 * Adds a stop to the current user's favourites by posting an addCollectSite request that carries
 * the global user id and city name. CollectAddParser maps the reply to a Boolean.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.CollectAddSiteEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.CollectAddParser;

import java.util.HashMap;

public class CollectAddSiteEngineImpl implements CollectAddSiteEngine {
	/**
	 * Replaced on each call, so it holds only the latest request.
	 */
	private RequestInfo requestInfo;

	@Override
	public Boolean addCollectSite(String SiteName) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "addCollectSite");
		requestDataMap.put("userId", GloableParameters.UserId);
		requestDataMap.put("cityName", GloableParameters.cityName);
		requestDataMap.put("siteName", SiteName);
		requestInfo = new RequestInfo(R.string.collection,
				GloableParameters.context, requestDataMap,
				new CollectAddParser());
		Object object = HttpClientUtil.post(requestInfo);
		Boolean flag;
		// A null result from post means failure, so false is returned.
		if (object != null) {
			flag = (Boolean) object;
		} else {
			flag = false;
		}
		return flag;
	}
}

/*
 * Requests transfer solutions between two stations: city, start and end names and a sort order go
 * into a QueryChangeSolution request, and TransferParser's output is returned as a list of lists
 * of TranslationBean, or null when post gives null.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.domain.TranslationBean;
import com.telmelia.engine.TransferEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.TransferParser;

import java.util.ArrayList;
import java.util.HashMap;

public class TransferEngineImpl implements TransferEngine {
	
	/**
	 * Keeps the last non-null result; a later call whose post yields null returns null but leaves
	 * this list as it was.
	 */
	ArrayList<ArrayList<TranslationBean>> list;
	private RequestInfo requestInfo;

	@Override
	public ArrayList<ArrayList<TranslationBean>> getTransfer(String city, String sourceSite, String destSite, int sortType) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryChangeSolution");
		// The city comes from the argument, not from GloableParameters.cityName as in the other
		// bus queries.
		requestDataMap.put("city", city);
		System.out.println(sourceSite+"startName");
		System.out.println(destSite+"endName");
		requestDataMap.put("startName", sourceSite);
		requestDataMap.put("endName", destSite);
		// The key is orderType, and a sortType of 1 is sent as "1".
		requestDataMap.put("orderType", sortType+ "");
		requestInfo = new RequestInfo(R.string.bus_, GloableParameters.context, requestDataMap,new TransferParser());
		Object object = HttpClientUtil.post(requestInfo);
		if (object != null) {
			list = (ArrayList<ArrayList<TranslationBean>>) object;
		}
		return object != null ? list : null;
	}
}

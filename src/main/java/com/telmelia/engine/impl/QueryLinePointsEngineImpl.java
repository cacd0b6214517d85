/*
 * Fetches the points of one line section: the section id goes into a QueryLinePoints request that
 * LinePointsParser decodes, and the result comes back as a list of strings, or null when post
 * yields null.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryLinePointsEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.LinePointsParser;

import java.util.HashMap;
import java.util.List;

public class QueryLinePointsEngineImpl implements QueryLinePointsEngine {
	
	/**
	 * Holds the request of the latest call; each call replaces it.
	 */
	private RequestInfo requestInfo;
	
	/**
	 * @see QueryLinePointsEngine
	 */
	@Override
	public List<String> getLinePoints(String sectionId) {
		// 构造请求参数
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "QueryLinePoints");
		// The section id is sent as given, with no city key, unlike the station, news and store
		// queries.
		requestDataMap.put("sectionId", sectionId);
		// 将参数封装到请求对象
		requestInfo = new RequestInfo(R.string.bus_, GloableParameters.context, requestDataMap, new LinePointsParser());
		// 向服务器发出请求
		Object object = HttpClientUtil.post(requestInfo);
		// 解析返回值
		return object != null ? (List<String>) object : null;
	}
}

/*
 * Fetches a single news article by id for the current city through a querynewsbyid request;
 * NewsItemParser builds the NewsItem, which is returned as is, or null when post gives null.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.NewsItem;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryNewsByIdEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.NewsItemParser;

import java.util.HashMap;

/**
 * 根据id获取新闻信息的引擎
 */
public class QueryNewsByIdEngineImpl implements QueryNewsByIdEngine {
	/**
	 * @param id    新闻消息列表的条目id
	 * @return      新闻信息
	 * @see 		QueryNewsByIdEngine
	 */
	@Override
	public NewsItem getNewsById(String id) {
		// 构造请求参数
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "querynewsbyid");
		requestDataMap.put("city", GloableParameters.cityName);
		// The id is sent as the caller's string with no check for empty or null.
		requestDataMap.put("id", id);
		// 将参数封装到请求对象
		RequestInfo requestInfoStores = new RequestInfo(R.string.bus_, GloableParameters.context, requestDataMap, new NewsItemParser());
		// 向服务器发出请求
		Object object = HttpClientUtil.post(requestInfoStores);

		// The cast assumes NewsItemParser yields a NewsItem; any other type would throw
		// ClassCastException here.
		return object != null ? (NewsItem) object : null;

	}
}

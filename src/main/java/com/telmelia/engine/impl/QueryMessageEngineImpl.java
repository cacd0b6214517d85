/*
 * Loads a page of the current city's comment messages: start id, direction and count go out with a
 * queryMessage request, BBSMessageParser turns the reply into BBSItem objects, and the method
 * returns that list, or null when post gives null.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.BBSItem;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryMessageEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BBSMessageParser;

import java.util.HashMap;
import java.util.List;

/**
 * 获取评论信息列表的引擎
 */
public class QueryMessageEngineImpl implements QueryMessageEngine {
	/**
	 * @param startid   开始消息列表的条目id
	 * @param direction 消息id增长的方向
	 * @param count     请求返回的数据数量
	 * @return          评论信息列表
	 * @see 			QueryMessageEngine
	 */
	@Override
	public List<BBSItem> getMessageList(String startid, String direction, String count) {
		// 构造请求参数
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Method names are sent exactly as written, so this one stays in lower camel case while
		// the bus queries start with a capital letter.
		requestDataMap.put("method", "queryMessage");
		requestDataMap.put("city", GloableParameters.cityName);
		// The three paging values are forwarded as the caller's strings, unchanged and unchecked.
		requestDataMap.put("startid", startid);
		requestDataMap.put("direction", direction);
		requestDataMap.put("count", count);
		// Prints the whole parameter map to standard output before every request.
		System.out.println("requestDataMap"+requestDataMap);
		// 将参数封装到请求对象
		RequestInfo requestInfo = new RequestInfo(R.string.bus_, GloableParameters.context, requestDataMap, new BBSMessageParser());
		// 向服务器发出请求
		Object object = HttpClientUtil.post(requestInfo);
		// 解析返回值
		return object != null ? (List<BBSItem>) object : null;
	}

}

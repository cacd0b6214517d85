/*
 * Pages through the current city's news headlines: start id, direction and count go with a
 * querynewslist request, NewsListParser turns the reply into NewsTitle objects, and the list comes
 * back, or null when post returns null. It takes the same paging arguments as the comment-message
 * query.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.NewsTitle;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.QueryNewsListEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.NewsListParser;

import java.util.HashMap;
import java.util.List;

/**
 * 获取新闻信息列表的引擎
 */
public class QueryNewsListEngineImpl implements QueryNewsListEngine{
	/**
	 * @param startid   开始消息列表的条目id
	 * @param direction 消息id增长的方向
	 * @param count     请求返回的数据数量
	 * @return          新闻信息标题列表
	 * @see 			QueryNewsListEngine
	 */
	@Override
	public List<NewsTitle> getNewsList(String startid, String direction, String count) {
		  // 构造请求参数
		  HashMap<String, String> requestDataMap = new HashMap<String, String>();
		  requestDataMap.put("method", "querynewslist");
		  requestDataMap.put("city", GloableParameters.cityName);
		  // The paging values are forwarded unchanged, so any conversion to text must happen
		  // before the call.
		  requestDataMap.put("startid", startid);
		  requestDataMap.put("direction", direction);
		  requestDataMap.put("count", count);
		  // 将参数封装到请求对象
		  RequestInfo requestInfo = new RequestInfo(R.string.bus_, GloableParameters.context, requestDataMap, new NewsListParser());
		  // 向服务器发出请求
		  Object object = HttpClientUtil.post(requestInfo);

		  // Generics are erased, so this cast checks only for a List; a wrong element type would
		  // fail later, when an element is read.
		  return object != null ? (List<NewsTitle>) object : null;
	}
}

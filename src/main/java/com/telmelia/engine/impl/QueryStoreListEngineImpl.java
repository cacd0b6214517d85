/*
 * Queries nearby stores page by page: page number, page size, city and current position form a
 * query request posted under the R.string.near resource instead of the bus one, and
 * StoreListParser's result is returned as an ArrayList of StoreItem, or null when post gives null.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.domain.StoreItem;
import com.telmelia.engine.QueryStoreListEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.StoreListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @see 获取商店信息列表的引擎
 */
public class QueryStoreListEngineImpl implements QueryStoreListEngine {
	/**
	 * @param page  请求获取的的页号
	 * @param count 请求返回的数据数量
	 * @param lat   当前坐标
	 * @param lon   当前坐标
	 * @return      周边商店的信息列表
	 * @see 		QueryStoreListEngine
	 */
	@Override
	public List<StoreItem> getStoreList(int page, int count, String lat, String lon) {
		// 构造请求参数
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("method", "query");
		// Integers become strings by concatenation, so page 3 and count 20 are sent as "3" and
		// "20".
		requestDataMap.put("page", page + "");
		requestDataMap.put("count", count + "");
		requestDataMap.put("city", GloableParameters.cityName);
		requestDataMap.put("lat", lat);
		requestDataMap.put("lon", lon);
		// 将参数封装到请求对象
		RequestInfo requestInfoStores = new RequestInfo(R.string.near, GloableParameters.context, requestDataMap, new StoreListParser());
		// 向服务器发出请求
		Object object = HttpClientUtil.post(requestInfoStores);
		// The cast is to ArrayList, so the parser must return an ArrayList, not just any List, or
		// a ClassCastException follows.
		return object != null ? (ArrayList<StoreItem>) object : null;

	}
}

/*
 * Loads every favourite of the current user in the current city with one findAllCollect post.
 * CollectFindAllParser turns the reply into a CollectAll.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.CollectAll;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.CollectFindAllEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.CollectFindAllParser;

import java.util.HashMap;

public class CollectFindAllEngineImpl implements CollectFindAllEngine {
    /**
     * Reassigned on each call, so it keeps only the latest request.
     */
    private RequestInfo requestInfo;
	//返回所有收藏

	@Override
	public CollectAll findAllCollect() {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userId", GloableParameters.UserId);
		requestDataMap.put("method", "findAllCollect");
		requestDataMap.put("cityName", GloableParameters.cityName);
		requestInfo = new RequestInfo(R.string.collection,
				GloableParameters.context, requestDataMap,
				new CollectFindAllParser());
		Object object = HttpClientUtil.post(requestInfo);
		CollectAll list;
		// Unlike the add and remove engines, failure returns null rather than an empty CollectAll,
		// so callers must null-check.
		if (object != null) {
			list = (CollectAll) object;
		} else {
			list = null;
		}
		return list;
	}
}

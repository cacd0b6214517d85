/*
 * Fetches live vehicle positions for one bus line by posting a QueryEasies request and letting
 * BusPositionParser build the BusPosition. The city sent is GloableParameters.cityName, and the
 * request time is printed.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.BusPosition;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.BusPositionEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.BusPositionParser;

import java.util.HashMap;

public class BusPositionEngineImpl implements BusPositionEngine {

	@Override
	public BusPosition getBusPosition(String city, String lineId) {
		// 每次查询自己的请求和结果 (两个方向同时用一个对象查询), 失败时为null
		BusPosition mBusPosition = null;
		try {
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("method", "QueryEasies");
			requestDataMap.put("lineid", lineId);
			requestDataMap.put("city", GloableParameters.cityName);
			RequestInfo requestInfo = new RequestInfo(R.string.bus_,
					GloableParameters.context, requestDataMap,
					new BusPositionParser());
			// The timing spans only the post call and is printed in milliseconds.
			Long oldtiem = System.currentTimeMillis();
			Object obj = HttpClientUtil.post(requestInfo);
			System.out.println("位置查询:" + (System.currentTimeMillis() - oldtiem));
			// Any exception, or a null result from post, leaves the return value null, so callers
			// must check for null.
			if (obj != null) {
				mBusPosition = (BusPosition) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBusPosition;
	}

}

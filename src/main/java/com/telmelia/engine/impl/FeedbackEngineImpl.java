/*
 * Sends a feedback message with its city name to the feedback endpoint. FeedbackParser turns the
 * reply into a success flag, returned as a primitive boolean.
 */
package com.telmelia.engine.impl;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.engine.FeedbackEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.FeedbackParser;

import java.util.HashMap;

public class FeedbackEngineImpl implements FeedbackEngine {

	private RequestInfo requestInfo;
	/**
	 * Both fields are rebuilt on each call and keep only the latest request.
	 */
	private HashMap<String, String> requestDataMap;

	@Override
	public boolean sendFeedback(String cityName, String message) {
		requestDataMap = new HashMap<String, String>();
		requestDataMap.put("cityName", cityName);
		requestDataMap.put("content", message);
		requestInfo = new RequestInfo(R.string.Feedback,
				GloableParameters.context, requestDataMap,
				new FeedbackParser());
		Object object = HttpClientUtil.post(requestInfo);
		// A null reply maps to false before unboxing, which avoids a NullPointerException.
		return null != object ? (Boolean) object : false;
	}

}

/*
 * Bundles an int requestUrl, a Context, a map of string request data and a BaseParser in public
 * fields. The no-argument constructor leaves them null and zero, and the other constructor sets
 * all four.
 */
package com.telmelia.domain;

import android.content.Context;

import com.telmelia.parser.BaseParser;

import java.util.HashMap;

public class RequestInfo {

	public int requestUrl;
	public Context context;
	public HashMap<String, String> requestDataMap;
	public BaseParser<?> jsonParser;

	public RequestInfo() {
	}

	public RequestInfo(int requestUrl, Context context, HashMap<String, String> requestDataMap,
			BaseParser<?> jsonParser) {
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestDataMap = requestDataMap;
		this.jsonParser = jsonParser;
	}
}

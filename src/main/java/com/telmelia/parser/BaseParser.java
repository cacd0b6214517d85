/*
 * Base class for response parsers: each subclass turns a response body string into a T, which
 * HttpClientUtil returns as its result.
 */
package com.telmelia.parser;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 所有json解析需继承于本类
 * 
 */
public abstract class BaseParser<T> {

	/**
	 * Returns the "response" value. It returns null for a blank body or for the value "error". A
	 * body that is not a JSON object, or that lacks the key, throws JSONException.
	 */
	public String checkResponse(String returnJsonStr) throws JSONException {
		String response = null;
		if (StringUtils.isBlank(returnJsonStr)) {
			return null;
		}
		JSONObject responseObject = new JSONObject(returnJsonStr);
		response = responseObject.getString("response");
		if (null == response || response.equals("error")) {
			return null;
		}
		return response;
	}

	/**
	 * 实现该方法并使用JSONObject对象将json数据解析成指定对象
	 * 
	 * @param returnJsonStr
	 * @return
	 * @throws JSONException
	 */
	public abstract T parseJSON(String returnJsonStr) throws JSONException;

}

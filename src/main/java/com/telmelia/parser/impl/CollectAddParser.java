/*
 * Returns the response's boolean "status". A missing or non-boolean status throws JSONException.
 */
package com.telmelia.parser.impl;

import com.telmelia.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 解析返回的json
 * 
 */
public class CollectAddParser extends BaseParser<Boolean> {

	@Override
	public Boolean parseJSON(String returnJsonStr) throws JSONException {
		System.out.println("parseJSON"+returnJsonStr);
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		boolean status = jsonObject.getBoolean("status");
		return status;
	}

}

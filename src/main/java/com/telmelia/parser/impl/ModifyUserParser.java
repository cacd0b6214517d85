/*
 * Returns the response's boolean "status", throwing JSONException if it is missing or not a
 * boolean.
 */
package com.telmelia.parser.impl;

import android.util.Log;

import com.telmelia.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 解析返回的json
 * 
 */
public class ModifyUserParser extends BaseParser<Boolean> {


	@Override
	public Boolean parseJSON(String returnJsonStr) throws JSONException {
		Log.d("RegisterParser", returnJsonStr);
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		boolean status = jsonObject.getBoolean("status");
		return status;
	}

}

/*
 * Reads a JSON object response, logs the raw text and returns its integer "status" field; a
 * missing or non-numeric field raises JSONException.
 */
package com.telmelia.parser.impl;

import android.util.Log;

import com.telmelia.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParser extends BaseParser<Integer>{

	@Override
	public Integer parseJSON(String returnJsonStr) throws JSONException {
		Log.d("RegisterParser", returnJsonStr);
		JSONObject j = new JSONObject(returnJsonStr);
		return j.getInt("status");
	}

}

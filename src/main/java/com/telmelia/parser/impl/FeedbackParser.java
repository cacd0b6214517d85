/*
 * Returns the response's boolean "status", throwing JSONException if it is missing or not a
 * boolean.
 */
package com.telmelia.parser.impl;

import com.telmelia.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParser extends BaseParser<Boolean> {

	@Override
	public Boolean parseJSON(String returnJsonStr) throws JSONException {

		JSONObject jsonObject = new JSONObject(returnJsonStr);
		boolean status = jsonObject.getBoolean("status");
		return status;
	}

}

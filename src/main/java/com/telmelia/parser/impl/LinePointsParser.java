/*
 * Splits the "linePoint" string on semicolons into a fixed-size list of point strings.
 */
package com.telmelia.parser.impl;

import com.telmelia.parser.BaseParser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinePointsParser extends BaseParser<List<String>> {

	@Override
	public List<String> parseJSON(String returnJsonStr) throws JSONException {
		
	
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		String linePoint = jsonObject.getString("linePoint");
		// Trailing empty pieces are dropped and an empty string gives one empty element. For
		// example "a;b;" gives [a, b] and "" gives [""].
		String[] s = linePoint.split(";");
		
		return Arrays.asList(s);
	}

}

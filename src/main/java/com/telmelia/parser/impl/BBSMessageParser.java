/*
 * Turns a message list response into BBSItem objects, reversing the server's order, or returns
 * null unless status is "true".
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.BBSItem;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSMessageParser extends BaseParser<List<BBSItem>> {

	@SuppressWarnings("unchecked")
	@Override
	public List<BBSItem> parseJSON(String returnJsonStr) throws JSONException {
		System.out.println("returnJsonStr"+returnJsonStr);
		
		ArrayList<BBSItem> bbsList = null;
		JSONObject jsonObject = new JSONObject(returnJsonStr);

		// Status is read as a string and compared with "true", so a status key that is missing
		// throws JSONException instead of giving null.
		String response = jsonObject.getString("status");

		if (response.equals("true"))
		{
			bbsList = (ArrayList<BBSItem>) JSONArray.parseArray(
					jsonObject.getString("messages"), BBSItem.class);
			
			// Reverses in place, so the last message in the server array comes first.
			Collections.reverse(bbsList);
		}
		else
		{
			bbsList=null;
		}
		return bbsList;
	}

}

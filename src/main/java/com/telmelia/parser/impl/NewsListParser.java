/*
 * Turns a "news" array into NewsTitle objects in reversed order, or returns null unless status is
 * "true".
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.NewsTitle;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser extends BaseParser<List<NewsTitle>> {

	@Override
	public List<NewsTitle> parseJSON(String returnJsonStr) throws JSONException {
		System.out.println(returnJsonStr);
		ArrayList<NewsTitle> newsList = null;
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		String response = jsonObject.getString("status");
		// There is no else branch, so a status other than "true" returns the initial null.
		if (response.equals("true")) {
			newsList = (ArrayList<NewsTitle>) JSONArray.parseArray(
					jsonObject.getString("news"), NewsTitle.class);
			
			// Reverses in place, so the last entry in the server's news array comes first.
			Collections.reverse(newsList);
		}
		return newsList;
	}

}

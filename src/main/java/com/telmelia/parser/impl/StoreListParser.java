/*
 * Parses a response whose top level is a JSON array into a list of StoreItem objects through
 * fastjson, printing the raw text first.
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.StoreItem;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StoreListParser extends BaseParser<List<StoreItem>>{

	@Override
	public List<StoreItem> parseJSON(String returnJsonStr) throws JSONException {
		System.out.println(returnJsonStr);
		ArrayList<StoreItem> StoreList; 
		StoreList = (ArrayList<StoreItem>) JSONArray.parseArray(returnJsonStr, StoreItem.class);

		return StoreList;
	}

}

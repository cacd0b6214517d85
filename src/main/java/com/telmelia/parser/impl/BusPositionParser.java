/*
 * Parses one "easies" object into a BusPosition: the "time" array becomes BusStatusItem objects
 * and the "buslocation" entries become a map from location to count.
 */
package com.telmelia.parser.impl;

import com.alibaba.fastjson.JSONArray;
import com.telmelia.domain.BusPosition;
import com.telmelia.domain.BusStatusItem;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusPositionParser extends BaseParser<BusPosition> {

	@Override
	public BusPosition parseJSON(String returnJsonStr) throws JSONException {
		BusPosition mBusPosition = new BusPosition();

		/* "{"easies":{"time":[{"way":true},{"sub":11,"pos":1.0,"station":"老鼠山"}],"buslocation":[{"count":1,"location":1.0}]}" */
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		JSONObject easiesObject = new JSONObject(
				jsonObject.getString("easies"));
		// 解析time
		ArrayList<BusStatusItem> busStatus = (ArrayList<BusStatusItem>) JSONArray.parseArray(easiesObject.getString("time"), BusStatusItem.class);
		mBusPosition.setBusStatus(busStatus);

		// 解析buslocation

		HashMap<Double, Integer> locations = new HashMap<Double, Integer>();
		org.json.JSONArray buslocationArray = new org.json.JSONArray(
				easiesObject.getString("buslocation"));
		// Each entry must have both count and location. An entry missing either throws
		// JSONException and no BusPosition is returned.
		for (int x = 0; x < buslocationArray.length(); x++) {
			int count = buslocationArray.getJSONObject(x).getInt("count");
			double location = buslocationArray.getJSONObject(x).getDouble("location");
			// Duplicate locations keep the last count seen. For example two entries at 2.0 with
			// counts 1 and 3 give {2.0=3}.
			locations.put(location, count);
		}
		mBusPosition.setLocation(locations);
		return mBusPosition;
	}
}

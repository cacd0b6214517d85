/*
 * Parses an array of transfer plans, where each plan is an array of segment objects, into a nested
 * list of TranslationBean. Plan order and segment order are kept. Any missing or mistyped key
 * raises JSONException and aborts the whole parse.
 */
package com.telmelia.parser.impl;

import com.telmelia.domain.TranslationBean;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferParser extends BaseParser<ArrayList<ArrayList<TranslationBean>>> {

	@Override
	public ArrayList<ArrayList<TranslationBean>> parseJSON(String returnJsonStr) throws JSONException {
		System.out.println(returnJsonStr);
		
		JSONArray plansArray = new JSONArray(returnJsonStr);
		ArrayList<ArrayList<TranslationBean>> Plans = new ArrayList<ArrayList<TranslationBean>>();
		for (int i = 0; i < plansArray.length(); i++) {
			ArrayList<TranslationBean> plan = new ArrayList<TranslationBean>();
			JSONArray planArray = plansArray.getJSONArray(i);
			for (int k = 0; k < planArray.length(); k++) {
				JSONObject itemObject = planArray.getJSONObject(k);
				int type = itemObject.getInt("type");
				int distance = itemObject.getInt("distance");
				// "busName" holds a nested JSON array. It is read as text and re-parsed by
				// fastjson into strings.
				ArrayList<String> busName = (ArrayList<String>) com.alibaba.fastjson.JSONArray.parseArray(itemObject.getString("busName"), String.class);
				String stationCount = itemObject.getString("stationCount");
				String stationName = itemObject.getString("stationName");
				String startStationName = itemObject.getString("startStationName");
				String sectionIds = itemObject.getString("sectionId");
				int arriveTime = itemObject.getInt("arriveTime");

				// Points are separated by semicolons, so "a;b;c" gives three entries.
				// Arrays.asList returns a fixed-size list backed by the array.
				String[] points = (itemObject.getString("linePoints")).split(";");
				List<String> linePoints = Arrays.asList(points);
				
				// The constructor takes arriveTime before sectionIds and startStationName last,
				// which differs from the order the fields are read.
				TranslationBean item = new TranslationBean(type, distance,busName, stationCount, stationName, arriveTime,sectionIds,linePoints,startStationName);
				plan.add(item);
			}
			Plans.add(plan);
		}
		return Plans;
	}
	
}

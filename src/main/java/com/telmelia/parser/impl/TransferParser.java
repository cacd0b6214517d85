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
		
		JSONArray j = new JSONArray(returnJsonStr);
		ArrayList<ArrayList<TranslationBean>> Plans = new ArrayList<ArrayList<TranslationBean>>();
		for (int i = 0; i < j.length(); i++) {
			ArrayList<TranslationBean> plan = new ArrayList<TranslationBean>();
			JSONArray j2 = j.getJSONArray(i);
			for (int k = 0; k < j2.length(); k++) {
				JSONObject j3 = j2.getJSONObject(k);
				int type = j3.getInt("type");
				int distance = j3.getInt("distance");
				ArrayList<String> busName = (ArrayList<String>) com.alibaba.fastjson.JSONArray.parseArray(j3.getString("busName"), String.class);
				String stationCount = j3.getString("stationCount");
				String stationName = j3.getString("stationName");
				String startStationName = j3.getString("startStationName");
				String sectionIds = j3.getString("sectionId");
				int arriveTime = j3.getInt("arriveTime");

				String[] split = (j3.getString("linePoints")).split(";");
				List<String> asList = Arrays.asList(split);
				
				TranslationBean item = new TranslationBean(type, distance,busName, stationCount, stationName, arriveTime,sectionIds,asList,startStationName);
				plan.add(item);
			}
			Plans.add(plan);
		}
		return Plans;
	}
	
}

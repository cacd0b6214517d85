/*
 * Reads the city's station names, stores them through BusStationsNameDao under the global city
 * name, and signals the result by broadcast on the global context. It always returns null, because
 * the broadcast and the stored rows carry the outcome.
 */
package com.telmelia.parser.impl;

import android.content.Intent;

import com.telmelia.GloableParameters;
import com.telmelia.dao.BusStationsNameDao;
import com.telmelia.engine.QueryBusSiteEngine;
import com.telmelia.parser.BaseParser;
import com.telmelia.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析城市站点数据
 * 
 */
public class BusStationsNamesParser extends BaseParser<Void> {

	private List<String> list;

	@Override
	public Void parseJSON(String returnJsonStr) throws JSONException {
		System.out.println(returnJsonStr);
		JSONObject jsonObject = new JSONObject(returnJsonStr);

		if (jsonObject.getBoolean("status")) {
			try {
				JSONArray stationsArray = new JSONArray(jsonObject.getString("stations"));
				list = new ArrayList<String>();
				for (int i = 0; i < stationsArray.length(); i++) {
					list.add(stationsArray.getString(i));
				}
				BusStationsNameDao mBusStationsNameDao = new BusStationsNameDao();
				mBusStationsNameDao.addAll(list, GloableParameters.cityName,GloableParameters.context);

				// The success broadcast has no "status" extra, unlike the failure broadcast below,
				// so a receiver can tell the two cases apart by that extra.
				Intent intent = new Intent("com.syc.weather.success");
				GloableParameters.context.sendBroadcast(intent);

			} catch (Exception e) {
				QueryBusSiteEngine engine = BeanFactory
						.getImpl(QueryBusSiteEngine.class);
				engine.getBusStationsNames();
			}
		} else {
			// When status is false, nothing is stored and the same action is broadcast with
			// status=false.
			Intent intent = new Intent("com.syc.weather.success");
			intent.putExtra("status", false);
			GloableParameters.context.sendBroadcast(intent);
		}
		return null;
	}

}

/*
 * Reads the city's bus line names, keeps only those without a hyphen, and stores them through
 * BusLinesNameDao under the global city name and context. It always returns null, because its
 * output is written to storage, not returned.
 */
package com.telmelia.parser.impl;

import com.telmelia.GloableParameters;
import com.telmelia.dao.BusLinesNameDao;
import com.telmelia.engine.QueryBusLinesEngine;
import com.telmelia.parser.BaseParser;
import com.telmelia.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLinesNamesParser extends BaseParser<Void> {

	private List<String> list;

	@Override
	public Void parseJSON(String returnJsonStr) throws JSONException {
		System.out.println(returnJsonStr);
		list = new ArrayList<String>();
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		// Read outside the try, so a body that is not JSON or has no status throws JSONException
		// to the caller instead of starting a retry.
		boolean status = jsonObject.getBoolean("status");
		try {
			if (status) {
				JSONArray jsonArray = new JSONArray(
						jsonObject.getString("lines"));
				for (int i = 0; i < jsonArray.length(); i++) {
					// Names containing "-" are dropped. For example ["1","2-A","K5"] stores
					// ["1","K5"].
					if (!jsonArray.getString(i).contains("-")) {
						list.add(jsonArray.getString(i));
					}
				}
				BusLinesNameDao mBusLinesNameDao = new BusLinesNameDao();
				mBusLinesNameDao.addAll(list, GloableParameters.cityName,
						GloableParameters.context);

			}
		} catch (Exception e) {
			// Any failure in parsing or storing asks QueryBusLinesEngine to fetch the names again.
			// With status false, nothing is stored and no retry happens.
			QueryBusLinesEngine engine = BeanFactory
					.getImpl(QueryBusLinesEngine.class);
			engine.getBusLinesNames();
		}
		return null;
	}

}

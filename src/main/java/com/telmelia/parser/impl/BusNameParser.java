/*
 * Turns a "lines" array into Line objects, each holding its id, name, first and last values and
 * its list of stations.
 */
package com.telmelia.parser.impl;

import com.telmelia.domain.BusLinesItem;
import com.telmelia.domain.Line;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 * 
 */
public class BusNameParser extends BaseParser<ArrayList<Line>> {

	@Override
	public ArrayList<Line> parseJSON(String returnJsonStr) throws JSONException {
		ArrayList<Line> list = new ArrayList<Line>();
		JSONObject jsonObject = new JSONObject(returnJsonStr);

		JSONArray lines = new JSONArray(jsonObject.getString("lines"));

		// An empty lines array returns null, not an empty list, so callers must check for null.
		if (lines.length() == 0) {
			list = null;
		} else {

			for (int i = 0; i < lines.length(); i++) {
				List<BusLinesItem> stations = new ArrayList<BusLinesItem>();
				JSONObject linesObject = lines.getJSONObject(i);
				int id = linesObject.getInt("id");
				String name = linesObject.getString("name");
				String first = linesObject.getString("first");
				String last = linesObject.getString("last");
				// The station list is read as a string and parsed again as an array. Each station
				// must have id, name, lat and lon, or JSONException is thrown and no lines are
				// returned.
				JSONArray stationsArray = new JSONArray(linesObject.getString("stations"));
				for (int k = 0; k < stationsArray.length(); k++) {
					JSONObject stationsObject = stationsArray.getJSONObject(k);
					BusLinesItem mStations = new BusLinesItem(
							stationsObject.getInt("id"),
							stationsObject.getString("name"),
							stationsObject.getDouble("lat"),
							stationsObject.getDouble("lon"));
					stations.add(mStations);

				}
				Line line = new Line(id, name, stations, first, last);
				list.add(line);
			}
		}

		return list;
	}
}

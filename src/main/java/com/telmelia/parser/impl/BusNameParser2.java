/*
 * Parses bus lines just as BusNameParser does, and also each line's nested "lineeasies" bus
 * status. It returns both in a LineTest as two lists that line up by index: the position at index
 * i belongs to the line at index i. An empty lines array returns null instead of a LineTest.
 */
package com.telmelia.parser.impl;

import com.telmelia.domain.BusLinesItem;
import com.telmelia.domain.BusPosition;
import com.telmelia.domain.BusStatusItem;
import com.telmelia.domain.Line;
import com.telmelia.domain.LineTest;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 * 
 */
public class BusNameParser2 extends BaseParser<LineTest> {

	@Override
	public LineTest parseJSON(String returnJsonStr) throws JSONException {
		ArrayList<Line> list = new ArrayList<Line>();
		ArrayList<BusPosition> BusPositions = new ArrayList<BusPosition>();
		JSONObject jsonObject = new JSONObject(returnJsonStr);

		JSONArray lines = new JSONArray(jsonObject.getString("lines"));

		if (lines.length() == 0) {
			return null;
		} else {

			for (int i = 0; i < lines.length(); i++) {
				List<BusLinesItem> stations = new ArrayList<BusLinesItem>();
				JSONObject linesObject = lines.getJSONObject(i);
				int id = linesObject.getInt("id");
				String name = linesObject.getString("name");
				String first = linesObject.getString("first");
				String last = linesObject.getString("last");
				JSONArray stationsArray = new JSONArray(
						linesObject.getString("stations"));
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

				BusPosition mBusPosition = new BusPosition();
				/* "lineeasies":"{"easies":{"time":[{"way":true},{"sub":11,"pos":1.0,"station":"老鼠山"}],"buslocation":[{"count":1,"location":1.0}]}}" */
				String lineeasies = linesObject.getString("lineeasies");
				JSONObject eObject = new JSONObject(lineeasies);
				JSONObject easiesObject = new JSONObject(
						eObject.getString("easies"));
				// 解析time
				ArrayList<BusStatusItem> busStatus = (ArrayList<BusStatusItem>) com.alibaba.fastjson.JSONArray
						.parseArray(easiesObject.getString("time"),
								BusStatusItem.class);
				mBusPosition.setBusStatus(busStatus);

				// 解析buslocation

				HashMap<Double, Integer> locations = new HashMap<Double, Integer>();
				JSONArray buslocationArray = new JSONArray(
						easiesObject.getString("buslocation"));
				for (int x = 0; x < buslocationArray.length(); x++) {
					int count = buslocationArray.getJSONObject(x).getInt(
							"count");
					locations.put(buslocationArray.getJSONObject(x).getDouble(
							"location"), count);
				}
				mBusPosition.setLocation(locations);
				// Added once per line, in the same loop turn as the matching Line, which keeps the
				// two lists aligned.
				BusPositions.add(mBusPosition);

			}
		}
		LineTest lineTest=new LineTest();
		
		lineTest.setLines(list);
		lineTest.setBusPositions(BusPositions);
		
		return lineTest;
	}
}

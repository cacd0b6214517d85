/*
 * Turns a "positions" string of "lon,lat" pairs separated by semicolons into map points in
 * microdegrees, with a new list built on each call.
 */
package com.telmelia.parser.impl;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BusLineBusesParser extends BaseParser<ArrayList<GeoPoint>> {
	private ArrayList<GeoPoint> list;

	@Override
	public ArrayList<GeoPoint> parseJSON(String returnJsonStr)
			throws JSONException {
		list = new ArrayList<GeoPoint>();
		JSONObject jsonObject = new JSONObject(returnJsonStr);
		String positions = jsonObject.getString("positions");
		String[] gps = positions.split(";");
		// Splitting an empty string still gives one empty element, so this check is what makes an
		// empty positions string return an empty list.
		if (positions.length() > 0) {
			for (int i = 0; i < gps.length; i++) {
				String[] LonAndLat = gps[i].split(",");
				// GeoPoint takes latitude first, so index 1 goes first. For example "116.4,39.9"
				// becomes GeoPoint(39900000, 116400000), and the int cast drops any fraction.
				GeoPoint p1 = new GeoPoint(
						(int) (Double.parseDouble(LonAndLat[1]) * 1E6),
						(int) (Double.parseDouble(LonAndLat[0]) * 1E6));
				list.add(p1);
			}
		}
		return list;
	}
}

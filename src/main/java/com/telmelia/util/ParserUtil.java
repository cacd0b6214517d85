/*
 * Holds static parsing helpers. One turns a history-city JSON string into a list, returning null
 * when the JSON is malformed. Another reads the raw "citylist" XML resource into a province list
 * and a map from province name to its cities. getProvinceList returns the list filled by the
 * latest parserCityXML call, or null before any call. The static fields are overwritten on each
 * call and shared by all callers.
 */
package com.telmelia.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.telmelia.domain.City;
import com.telmelia.domain.HistoryCity;
import com.telmelia.domain.Province;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class ParserUtil {
	private static final String TAG = "ParserHistoryCityUtil";
	private static List<HistoryCity> historyCityList;
	private static List<Province> provinceList;
	private static Map<String, List<City>> cityMap;
	private static XmlPullParser parser;

	public static List<HistoryCity> parserHistoryCity(String historyCity) {
		JSONArray mJsonArray;
		try {
			mJsonArray = new JSONArray(historyCity);
			historyCityList = new ArrayList<HistoryCity>();
			for (int i = 0; i < mJsonArray.length(); i++) {
				// Each element is written back to text and parsed by fastjson into a HistoryCity.
				HistoryCity mHistoryCity = JSON.parseObject(mJsonArray.getString(i), HistoryCity.class);
				historyCityList.add(mHistoryCity);
			}
			return historyCityList;
		} catch (JSONException e) {
			Log.d(TAG, "解析历史选择城市出现异常");
			e.printStackTrace();
			return null;
		}
	}

	public static Map<String, List<City>> parserCityXML(Context context) {
		cityMap = new HashMap<String, List<City>>();
		provinceList = new ArrayList<Province>();
		Province province = null;
		City city = null;
		String parserName = null;
		// The resource is looked up by name at run time. If it is missing the id is 0,
		// openRawResource throws, and the method returns null.
		int id = context.getResources().getIdentifier("citylist", "raw", context.getPackageName());
		parser = Xml.newPullParser();
		// try-with-resources closes the stream on both success and failure.
		try (InputStream in = context.getResources().openRawResource(id)) {
			parser.setInput(in, "utf-8");
			int evnType = parser.getEventType();
			while (evnType != XmlPullParser.END_DOCUMENT) {
				switch (evnType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equalsIgnoreCase("province")) {
						 province = new Province();
						 // Province attributes are read by position: 0 is the name, 1 the id and 2
						 // the pinyin. The XML must keep that attribute order.
						 province.setPname(parser.getAttributeValue(0));
						 province.setId(parser.getAttributeValue(1));
						 province.setPinyinname(parser.getAttributeValue(2));
						provinceList.add(province);
						 
						 // parserName tracks the most recent province, and each later city tag is
						 // attached to it. A repeated province name replaces its earlier city
						 // list.
						 parserName = parser.getAttributeValue(0);
						 cityMap.put(parserName, new ArrayList<City>());
					} 
					if (tag.equalsIgnoreCase("city")) {
						 city = new City();
						 // City attributes are also read by position: 0 center, 1 id, 2 name, 3
						 // code and 4 pinyin.
						 city.setCenter(parser.getAttributeValue(0));
						 city.setId(parser.getAttributeValue(1));
						 city.setName(parser.getAttributeValue(2));
						 city.setCode(parser.getAttributeValue(3));
						 city.setPinyinname(parser.getAttributeValue(4));
						// A city that appears before any province has no list to join. The
						// resulting exception is caught and the method returns null.
						cityMap.get(parserName).add(city);
					
					}
					break;

				default:
					break;
				}
				evnType = parser.next();
			}
		} catch (Exception e) {
			// Any failure returns null for the map, but provinceList keeps whatever was read
			// before the failure.
			Log.d(TAG, "解析xml文件出现异常 = " + e.getMessage());
			return null;
		}
		return cityMap;
	}

	public static List<Province> getProvinceList() {
		return provinceList;
	}

	
}

/*
 * Converts a JSON array response into a list of Weather objects. A null or blank response gives
 * null, and "[]" gives an empty list.
 */
package com.telmelia.parser.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telmelia.domain.Weather;
import com.telmelia.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherParser extends BaseParser<List<Weather>> {

	/**
	 * Both fields are replaced on every call, so one parser instance should not be shared across
	 * threads.
	 */
	private List<Weather> weather;
	private static final String TAG = "WeatherParser";
	private JSONArray mJsonArray;

	@Override
	public List<Weather> parseJSON(String returnJsonStr) throws JSONException {
		Log.d(TAG, returnJsonStr);
		weather = new ArrayList<Weather>();
		if (returnJsonStr != null && returnJsonStr.trim().length() > 0) {
			// 将json字符串转换成json数组
			mJsonArray = new JSONArray(returnJsonStr);
			// 循环数组，得到每一个天气对象
			for (int i = 0; i < mJsonArray.length(); i++) {
				// Each element is written back to text and parsed again by fastjson into a
				// Weather.
				Weather mWeather = JSON.parseObject(mJsonArray.getString(i), Weather.class);
				weather.add(mWeather);
			}
		} else {
			return null;
		}
		return weather;

	}

}

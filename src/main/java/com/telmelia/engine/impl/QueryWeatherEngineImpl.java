/*
 * Fetches the weather list for a given city and version; unlike the other queries it sends no
 * method key and posts under its own R.string.QueryWeatherByCity resource, and WeatherParser's
 * result is cast to a list of Weather.
 */
package com.telmelia.engine.impl;

import android.util.Log;

import com.telmelia.GloableParameters;
import com.telmelia.R;
import com.telmelia.domain.RequestInfo;
import com.telmelia.domain.Weather;
import com.telmelia.engine.QueryWeatherEngine;
import com.telmelia.net.HttpClientUtil;
import com.telmelia.parser.impl.WeatherParser;

import java.util.HashMap;
import java.util.List;

public class QueryWeatherEngineImpl implements QueryWeatherEngine {

	/**
	 * Map, request and result live in fields that every call replaces, so one instance keeps only
	 * the latest call's state.
	 */
	private HashMap<String, String> map;
	private RequestInfo requestInfo;
	private List<Weather> weatherList;
	private static final String TAG = "QueryWeatherEngineImpl";

	@Override
	public List<Weather> getWeather(String city, String version) {
		Log.d(TAG, "city:" + city + " version:" + version);
		map = new HashMap<String, String>();
		map.put("city", city);
		map.put("version", version);
		requestInfo = new RequestInfo(R.string.QueryWeatherByCity, GloableParameters.context, map,new WeatherParser());
		// A null from post passes through the cast and is returned as null.
		weatherList = (List<Weather>) HttpClientUtil.post(requestInfo);
		return weatherList;
	}
}

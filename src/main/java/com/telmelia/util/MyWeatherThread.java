/*
 * Fetches weather for GloableParameters.cityName and version on a background thread and stores the
 * list, even when null, in GloableParameters.weatherList. Each constructor sets only one of
 * context and handler. The context path records the fetch time on success, and the handler path
 * always sends message 1.
 */
package com.telmelia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telmelia.GloableParameters;
import com.telmelia.domain.Weather;
import com.telmelia.engine.QueryWeatherEngine;

import java.util.List;

public class MyWeatherThread extends Thread {
	private Handler handler;
	private Context context;
	private QueryWeatherEngine mQueryWeatherEngine;
	private Message msg;
	// 天气广播的action
	public static final String WEATHER_SUCCESS = "com.syc.weather.success";

	public MyWeatherThread(Context context) {
		this.context = context;
	}

	public MyWeatherThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 给全局变量赋值，获取全局变量
		mQueryWeatherEngine = BeanFactory.getImpl(QueryWeatherEngine.class);

		List<Weather> weatherList = mQueryWeatherEngine.getWeather(GloableParameters.cityName,
				GloableParameters.version);

		GloableParameters.weatherList = weatherList;

		if (context != null) {
			// 为空说明没有获取到数据
			if (weatherList != null) {
				// 给时间赋值后，该时间是天气的最新时间
				GloableParameters.startTime = System.currentTimeMillis();
			}
		}else if (handler != null) {
			// The message is sent even when the fetch returned null, so the receiver must check
			// weatherList itself.
			msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}

/*
 * Maps a weather name to a drawable ID from one of two icon sets, large or small. An exact match
 * in the name array uses its index. Otherwise keyword checks pick a fallback index. The chosen set
 * is written to the shared static type field, which getWeatherIconInfo then reads, so the lookup
 * depends on getWeatherIconID setting it first.
 */
package com.telmelia.util;

import com.telmelia.R;

public class WeatherIconUtil {

	/**
	 * An index here is also the index into both icon arrays, so all three arrays must keep the
	 * same length (33) and the same order.
	 */
	static String[] weatherNameArray = { "晴", "多云", "阴", "阵雨", "雷阵雨",
			"雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "阵雪",
			"小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴", "小雨转中雨", "中雨转大雨", "大雨转暴雨",
			"暴雨转大暴雨", "大暴雨转特大暴雨", "小雪转中雪", "中雪转大雪", "大雪转暴雪", "浮尘", "扬沙",
			"强沙尘暴", "霾", };

	/**
	 * Several names share a drawable; for example, indices 1 and 2 both map to weather_max_2.
	 */
	static int[] waatherMaxIconID = { R.drawable.weather_max_1,
			R.drawable.weather_max_2, R.drawable.weather_max_2,
			R.drawable.weather_max_4, R.drawable.weather_max_3,
			R.drawable.weather_max_5, R.drawable.weather_max_6,
			R.drawable.weather_max_7, R.drawable.weather_max_4,
			R.drawable.weather_max_8, R.drawable.weather_max_8,
			R.drawable.weather_max_8, R.drawable.weather_max_8,
			R.drawable.weather_max_10, R.drawable.weather_max_10,
			R.drawable.weather_max_10, R.drawable.weather_max_10,
			R.drawable.weather_max_10, R.drawable.weather_max_11,
			R.drawable.weather_max_4, R.drawable.weather_max_12,
			R.drawable.weather_max_4, R.drawable.weather_max_8,
			R.drawable.weather_max_8, R.drawable.weather_max_8,
			R.drawable.weather_max_8, R.drawable.weather_max_10,
			R.drawable.weather_max_10, R.drawable.weather_max_10,
			R.drawable.weather_max_14, R.drawable.weather_max_13,
			R.drawable.weather_max_16, R.drawable.weather_max_15,

	};
	/**
	 * Small-icon set; entry i must correspond to entry i of the large set.
	 */
	static int[] waatherMinIconID = { R.drawable.weather_min_1,
			R.drawable.weather_min_2, R.drawable.weather_min_2,
			R.drawable.weather_min_4, R.drawable.weather_min_3,
			R.drawable.weather_min_5, R.drawable.weather_min_6,
			R.drawable.weather_min_7, R.drawable.weather_min_4,
			R.drawable.weather_min_8, R.drawable.weather_min_8,
			R.drawable.weather_min_8, R.drawable.weather_min_8,
			R.drawable.weather_min_10, R.drawable.weather_min_10,
			R.drawable.weather_min_10, R.drawable.weather_min_10,
			R.drawable.weather_min_10, R.drawable.weather_min_11,
			R.drawable.weather_min_4, R.drawable.weather_min_12,
			R.drawable.weather_min_4, R.drawable.weather_min_8,
			R.drawable.weather_min_8, R.drawable.weather_min_8,
			R.drawable.weather_min_8, R.drawable.weather_min_10,
			R.drawable.weather_min_10, R.drawable.weather_min_10,
			R.drawable.weather_min_14, R.drawable.weather_min_13,
			R.drawable.weather_min_16, R.drawable.weather_min_15,

	};

	public static final int MAX_TYPE = 1;
	/**
	 * MIN_TYPE is 2. Any value other than MAX_TYPE selects the small set.
	 */
	public static final int MIN_TYPE = MAX_TYPE + 1;

	// 当前使用的图标
	public static int type = WeatherIconUtil.MAX_TYPE;

	/**
	 * Stores type in the static field as a side effect, so it also changes the set used by later
	 * lookups. weatherName must not be null.
	 */
	public static int getWeatherIconID(String weatherName, int type) {
		if (WeatherIconUtil.type != type)
			WeatherIconUtil.type = type;

		for (int i = 0; i < weatherNameArray.length; i++)
			if (weatherName.equals(weatherNameArray[i]))
				return getWeatherIconInfo(i);

		int weatherID;

		// Rain is checked before snow, so an unlisted name containing both falls to index 7 (小雨's
		// icon). A name with no keyword gets index 29 (浮尘's icon).
		if (weatherName.contains("雨"))
			weatherID = 7;
		else if (weatherName.contains("阴"))
			weatherID = 2;
		else if (weatherName.contains("雪"))
			weatherID = 14;
		else if (weatherName.contains("晴"))
			weatherID = 0;
		else
			weatherID = 29;

		return getWeatherIconInfo(weatherID);

	}

	/**
	 * 根据类型返回相应的图标
	 */
	private static int getWeatherIconInfo(int location) {

		// Reads the static type, not a parameter, so the set is whichever one was last stored.
		if (MAX_TYPE == type)
			return waatherMaxIconID[location];
		else
			return waatherMinIconID[location];

	}

}

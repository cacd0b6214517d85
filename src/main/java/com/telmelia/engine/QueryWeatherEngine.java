/*
 * Declares fetching a list of Weather entries for a city and version.
 */
package com.telmelia.engine;

import com.telmelia.domain.Weather;

import java.util.List;

public interface QueryWeatherEngine {
	List<Weather> getWeather(String city,String version);
}

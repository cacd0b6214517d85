/*
 * Weather for one date, with every value kept as a server string: forecast text, temperature,
 * current conditions and wind. The bean accessors let the JSON parser fill it.
 */
package com.telmelia.domain;

/**
 * 天气（fastjson解析）
 */
public class Weather {
	private String date;
	private String weather;
	private String temperature;
	/**
	 * The JSON key matched is the property name taken from getCurrentWeath and setCurrentWeath, so
	 * renaming them changes the key.
	 */
	private String currentWeath;
	private String wind;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getCurrentWeath() {
		return currentWeath;
	}

	public void setCurrentWeath(String currentWeath) {
		this.currentWeath = currentWeath;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}
}

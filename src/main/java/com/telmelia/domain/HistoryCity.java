/*
 * A recently chosen city, with name and id. The no-argument constructor and setters let a JSON
 * parser build it; the two-argument constructor creates it in code.
 */
package com.telmelia.domain;

/**
 * 历史选择的城市（存在SharedPreferences中，fastjson解析）
 */
public class HistoryCity {
	private String cityName;
	private String cityId;

	public HistoryCity() {
	}

	public HistoryCity(String cityName, String cityId) {
		this.cityName = cityName;
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}

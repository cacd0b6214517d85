/*
 * A nearby stop: its name plus latitude and longitude as doubles, with bean accessors for JSON
 * parsing.
 */
package com.telmelia.domain;

/**
 * 附近的站点（fastjson解析）
 */
public class SiteNameAndGPS {
	private String name;
	private double lat;
	private double lon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}

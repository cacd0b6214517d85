/*
 * A stop on a line: id, name, latitude and longitude. All are set once in the constructor and only
 * read afterwards.
 */
package com.telmelia.domain;

/**
 * 线路上的一个站点
 */
public class BusLinesItem {
	private int id;
	private String name;
	private double lat;
	private double lon;

	public BusLinesItem(int id, String name, double lat, double lon) {
		this.id = id;
		this.name = name;
		this.lat = lat;
		this.lon = lon;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}

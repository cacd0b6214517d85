/*
 * One direction of a line: id, name, ordered stop list, and first and last departure times as
 * strings. Every field is set in the constructor, and the stop list is kept by reference, not
 * copied.
 */
package com.telmelia.domain;

import java.util.List;

/**
 * 一个方向的线路：站点与首末班时间
 */
public class Line {
	private int id;
	private String name;
	private List<BusLinesItem> stations;
	private String first;
	private String last;

	public Line(int id, String name, List<BusLinesItem> stations, String first, String last) {
		this.id = id;
		this.name = name;
		this.stations = stations;
		this.first = first;
		this.last = last;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<BusLinesItem> getStations() {
		return stations;
	}

	public String getFirst() {
		return first;
	}

	public String getLast() {
		return last;
	}
}

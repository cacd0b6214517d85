/*
 * A line that passes a stop: name, direction, and first and last times, all as strings. The bean
 * getters and setters let the JSON parser fill it by property name.
 */
package com.telmelia.domain;

/**
 * 经过站点的线路（fastjson解析）
 */
public class Site2Line {
	private String name;
	private String direction;
	private String first;
	private String last;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}
}

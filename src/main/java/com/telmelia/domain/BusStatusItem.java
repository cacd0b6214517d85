/*
 * Mutable holder for five int fields, left, left1, time, time1 and stationIndex, each with a
 * getter and setter. Any field that was never set reads as zero.
 */
package com.telmelia.domain;

public class BusStatusItem {
	private int left;

	public int getLeft1() {
		return left1;
	}

	public void setLeft1(int left1) {
		this.left1 = left1;
	}

	public int getTime1() {
		return time1;
	}

	public void setTime1(int time1) {
		this.time1 = time1;
	}

	private int left1;
	private int time1;
	private int stationIndex;

	public int getStationIndex() {
		return stationIndex;
	}

	public void setStationIndex(int stationIndex) {
		this.stationIndex = stationIndex;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	private int time;
}

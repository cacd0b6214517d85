/*
 * Holds a site name, two Boolean flags, onAna and onCar, and two int counts, onAnaCount and
 * onCarCount. The flags start as null, so unboxing getOnAna or getOnCar into a boolean before its
 * setter runs throws NullPointerException. The counts start at zero.
 */
package com.telmelia.domain;

public class CircuitSiteItem {
	private String name;
	private Boolean onAna;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getOnAna() {
		return onAna;
	}

	public void setOnAna(Boolean onAna) {
		this.onAna = onAna;
	}

	public int getOnAnaCount() {
		return onAnaCount;
	}

	public void setOnAnaCount(int onAnaCount) {
		this.onAnaCount = onAnaCount;
	}

	public int getOnCarCount() {
		return onCarCount;
	}

	public void setOnCarCount(int onCarCount) {
		this.onCarCount = onCarCount;
	}

	public Boolean getOnCar() {
		return onCar;
	}

	public void setOnCar(Boolean onCar) {
		this.onCar = onCar;
	}

	private int onAnaCount;
	private int onCarCount;
	private Boolean onCar;
}

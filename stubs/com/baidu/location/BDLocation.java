package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: one fix of the device (degrees, metres, city or null). */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float derect;
	private final String city;

	public BDLocation(double latitude, double longitude, float radius, float derect, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.derect = derect;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 精度(米) */
	public float getRadius() {
		return radius;
	}

	/** 方向(度) */
	public float getDerect() {
		return derect;
	}

	public String getCity() {
		return city;
	}
}

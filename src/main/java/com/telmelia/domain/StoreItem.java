/*
 * A store near the user, with public fields filled from JSON and a lat/lon position.
 */
package com.telmelia.domain;

/**
 * 周边商店（StoreListParser用fastjson解析）
 */
public class StoreItem {
	public int id;
	public String name;
	public String address;
	public String phone;
	public double lat;
	public double lon;
	// 距离（米）
	public int distance;
}

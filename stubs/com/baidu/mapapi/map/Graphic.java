package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Graphic: a geometry with its symbol. */
public class Graphic {
	public final Geometry geometry;
	public final Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}
}

package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Symbol: the colour and width a line is drawn with. */
public class Symbol {
	public Color lineColor;
	public int lineWidth;

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}

	public void setLineSymbol(Color color, int width) {
		lineColor = color;
		lineWidth = width;
	}
}

package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's BMapManager: the map engine; nothing to run here, so its calls do nothing. */
public class BMapManager {
	public BMapManager(Context context) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}

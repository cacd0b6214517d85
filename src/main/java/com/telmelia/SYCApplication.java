/*
 * Holds one Baidu map engine for the whole process; it is created lazily on the first request and
 * started once.
 */
package com.telmelia;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;

/**
 * 应用：持有百度地图引擎
 */
public class SYCApplication extends Application {
	public BMapManager mBMapManager = null;

	/**
	 * 创建并启动地图引擎（MapActivity在加载地图前调用）
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			// Uses the application context, so the engine does not keep the calling activity
			// alive.
			mBMapManager = new BMapManager(context.getApplicationContext());
			mBMapManager.start();
		}
	}
}

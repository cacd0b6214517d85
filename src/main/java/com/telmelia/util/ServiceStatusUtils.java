/*
 * Checks whether a running service's class name equals serviceName by scanning at most 100 entries
 * from the activity manager's running-service list.
 */
package com.telmelia.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务工具类
 * 
 */
public class ServiceStatusUtils {
	
	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(100);
		for (int i = 0; i < runningService.size(); i++) {
			// The match is exact against the component's class name, so serviceName must be fully
			// qualified; the first match returns true at once.
			if (serviceName.equals(runningService.get(i).service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}
}

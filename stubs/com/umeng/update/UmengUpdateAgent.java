// Stand-in for the Umeng update SDK's UmengUpdateAgent: every check answers "no update" (status 1) to the
// listener, posted to the main looper; so showUpdateDialog has no update to show.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Never read here, while Umeng's agent then checks only on Wi-Fi.
	 */
	private static boolean onlyWifi = true;
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean b) {
		onlyWifi = b;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null)
			return;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(1, null);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}

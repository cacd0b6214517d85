/*
 * Shows a short-duration toast with the given text.
 */
package com.telmelia.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * 显示Toast提示信息
	 */
	public static void show(Context context, String toastMsg) {
		Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
	}
}

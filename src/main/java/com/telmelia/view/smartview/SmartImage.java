/*
 * Declares a single method that returns a newly built Bitmap for a context.
 */
package com.telmelia.view.smartview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	//返回一个新的Bitmap
	public Bitmap getBitmap(Context context);
}

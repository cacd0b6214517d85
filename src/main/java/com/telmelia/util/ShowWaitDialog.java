/*
 * Shows one wait dialog with an animated image and a caption, and keeps it in a static field so
 * dismiss() can close it from any caller.
 */
package com.telmelia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.R;

public class ShowWaitDialog {
	/**
	 * Holds only the latest dialog: a second show() replaces this reference, so an earlier dialog
	 * can no longer be closed through dismiss().
	 */
	private static AlertDialog dialog;

	public static void show(Context context, String showText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context.getApplicationContext(),
				R.layout.wait_dialog, null);
		dialog = builder.create();

		ImageView iv_change_city_wait = (ImageView) view
				.findViewById(R.id.iv_change_city_wait);
		TextView tv_show_text = (TextView) view.findViewById(R.id.tv_show_text);
		tv_show_text.setText(showText);
		// The layout's image must hold an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_change_city_wait
				.getDrawable();

		animationDrawable.start();
		// Zero spacing lets the inflated layout fill the dialog edge to edge.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	public static void dismiss() {
		// Does nothing if show() was never called or the dialog is already closed.
		if (dialog != null)
			if (dialog.isShowing())
				dialog.dismiss();
	}
}

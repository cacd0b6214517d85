package com.telmelia.view.smartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 可以从网络地址加载图片的ImageView
 */
public class SmartImageView extends ImageView {
	/**
	 * Bound to the main looper, so the bitmap is always set on the UI thread whichever thread
	 * posts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 最近一次要显示的图片, 较早的下载后完成时不再显示
	private SmartImage current;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在后台线程下载图片，下载成功后显示
	 */
	public void setImageUrl(final String url) {
		setImage(new SmartImage() {
			@Override
			public Bitmap getBitmap(Context context) {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// Any non-200 answer or exception yields null, which leaves the image already
					// shown in place.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					InputStream in = conn.getInputStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private void setImage(final SmartImage image) {
		// Set on the calling thread before the download starts, so any later call supersedes this
		// one.
		current = image;
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap(getContext());
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Identity check on the main thread: a download finishing after a
							// newer request is dropped.
							if (image == current) {
								setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		}.start();
	}
}

/*
 * Provides file locations for avatar images: a new file to receive a camera shot, and a local path
 * for an image picked from the gallery.
 */
package com.telmelia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像图片：拍照保存的文件与从相册选取的图片
 */
public class ImageUtils {
	private Context context;

	public ImageUtils(Context context) {
		this.context = context;
	}

	/**
	 * 拍照时保存图片的文件（应用的外部图片目录，没有时用缓存目录）
	 */
	public Uri getOutputMediaFileUri() {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		// The timestamp gives each shot a new name. Only the Uri is created here; whoever receives
		// the Uri writes the file.
		return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * 从相册返回的数据得到图片文件的路径：file:// 直接取路径，content:// 复制到缓存目录的文件
	 */
	public String getImagePath(Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Content from other apps may have no file path, so its bytes are copied into a new cache
		// file and that file's path is returned.
		File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			// A read or write failure returns null, the same as missing data.
			return null;
		} finally {
			try {
				// Both streams are closed on every path, and errors while closing are ignored.
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}
}

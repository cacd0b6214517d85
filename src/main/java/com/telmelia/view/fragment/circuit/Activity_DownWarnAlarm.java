package com.telmelia.view.fragment.circuit;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.telmelia.R;
import com.telmelia.util.ExitAppUtils;

import java.io.IOException;

/**
 * 下车提醒
 */
public class Activity_DownWarnAlarm extends Activity {

	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downwarnalarm);
		ExitAppUtils.getInstance().addActivity(this);
		Boolean isVibrator = getIntent().getExtras()
				.getBoolean("isVibrator", false);
		if (isVibrator) {
			vibrator();
		}
		String string = getIntent().getExtras().getString("uri");
		Uri parse = Uri.parse(string);
		startPlaying(getImagePath(parse));
	}

	public void finishthis(View v) {
		finish();
	}

	public String getImagePath(Uri selectedImage) {

		System.out.println("toString::" + selectedImage.getEncodedPath());

		String mImagePath = "";
		String[] filePathColumn = { MediaStore.Audio.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if (cursor == null) {
			mImagePath = selectedImage.getEncodedPath();
		} else {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			mImagePath = cursor.getString(columnIndex);
			cursor.close();
			if (mImagePath == null) {
				mImagePath = selectedImage.getEncodedPath();
			}
		}
		return mImagePath;
	}

	public void startPlaying(String mFileName) {
		System.out.println(mFileName);
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {

		}
	}

	private void vibrator() {
		java.lang.Object service = getSystemService(VIBRATOR_SERVICE);
		Vibrator vib = (Vibrator) service;
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		vib.vibrate(pattern, -1); 
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		if(mPlayer.isPlaying()){
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}

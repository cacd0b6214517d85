/*
 * Shows the get-off reminder screen. onCreate reads the intent extras, optionally vibrates once,
 * resolves the ringtone Uri to a file path through the media store, and plays that path with a
 * MediaPlayer. onDestroy releases the player, so mPlayer is the state shared between playback and
 * teardown.
 */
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
		// Both values come from the launching intent's extras bundle, which must be present; the
		// "uri" string is needed to build the Uri.
		Boolean isVibrator = getIntent().getExtras()
				.getBoolean("isVibrator", false);
		if (isVibrator) {
			vibrator();
		}
		Uri uri = Uri.parse(getIntent().getExtras().getString("uri"));
		startPlaying(getAudioPath(uri));
	}

	public void finishthis(View v) {
		finish();
	}

	/**
	 * Asks the content resolver for the DATA column of the Uri. A null cursor, an empty result, a
	 * missing column or a null value all fall back to the Uri's encoded path.
	 */
	public String getAudioPath(Uri ringtoneUri) {

		System.out.println("toString::" + ringtoneUri.getEncodedPath());

		String audioPath = "";
		String[] filePathColumn = { MediaStore.Audio.Media.DATA };
		Cursor cursor = getContentResolver().query(ringtoneUri,
				filePathColumn, null, null, null);
		if (cursor == null) {
			audioPath = ringtoneUri.getEncodedPath();
		} else {
			boolean found = cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// 铃声已不在媒体库 (没有这一行) 或没有路径列时, 用uri的路径
			audioPath = found && columnIndex != -1 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (audioPath == null) {
				audioPath = ringtoneUri.getEncodedPath();
			}
		}
		return audioPath;
	}

	/**
	 * prepare() is synchronous, so onCreate waits here until the source is ready. mPlayer is
	 * assigned before setDataSource, so onDestroy can release it even when preparing fails.
	 */
	public void startPlaying(String mFileName) {
		System.out.println(mFileName);
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			// 铃声不能播放: 记下原因, 提醒界面和震动照常
			e.printStackTrace();
		}
	}

	private void vibrator() {
		Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		// A repeat index of -1 plays the pattern once, taking 1000 ms in total.
		vib.vibrate(pattern, -1); 
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		// 铃声放完或没能播放时也释放
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}

package com.telmelia;

import static com.telmelia.CityAndLineTest.clickRow;
import static com.telmelia.CityAndLineTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ListView;

import com.telmelia.service.DownWarnService;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.telmelia.view.fragment.circuit.Activity_DownWarnAlarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 下车提醒: 设置 (震动, 距离, 铃声), 在线路界面的站点上开启, 设备进入距离后响铃 */
public class DownWarnTest extends AppTestCase {

	@Test
	public void theAlarmRingsAndVibratesWithinTheSetDistanceOfTheStation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = startApp();
		CityAndLineTest.chooseXiangyang(main);

		// 左侧菜单 -> 系统设置: 开震动, 距离 300 米, 选铃声
		clickRow((ListView) main.findViewById(R.id.ll_more), R.id.tv_name, "系统设置");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
		idle();
		assertEquals("当前为关闭状态", text(settings, R.id.diy_setting_neirong));
		settings.findViewById(R.id.diy_setting_gouxuan).performClick();
		assertEquals("当前为开启状态", text(settings, R.id.diy_setting_neirong));
		settings.findViewById(R.id.layout).performClick();
		// The distance choices are shown in the most recent popup window.
		clickRow((ListView) shadowOf(app).getLatestPopupWindow().getContentView(), R.id.text, "300米");
		assertEquals("当前为距离站点300米提醒", text(settings, R.id.setting_loc_neirong));
		clickRow(settings.getListView(), android.R.id.title, "下车提醒铃声");
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		// The picker start is also queued on the application; it is drained here so later checks
		// see only starts made by the service.
		next();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		// 设备媒体库里的一段闹铃
		ContentValues tone = new ContentValues();
		tone.put(MediaStore.Audio.Media.DISPLAY_NAME, "Alarm_Classic.ogg");
		tone.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
		Uri ring = app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, tone);
		String file;
		// The DATA column gives the file path the alarm player must end up playing.
		try (Cursor c = app.getContentResolver().query(ring, new String[] { MediaStore.Audio.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			file = c.getString(0);
		}
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring));
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(app);
		// The chosen ringtone is stored under the preference key "one".
		assertEquals(ring.toString(), spf.getString("one", null));

		// 1路, 人民广场 (32.0446,112.1502) 上的闹钟
		ActivityController<Activity_Circuit> line = CityAndLineTest.openLine(main, "1路");
		ListView stations = (ListView) line.get().findViewById(R.id.circuit_list_lv);
		// Row 2 is 人民广场.
		stations.getAdapter().getView(2, null, stations).findViewById(R.id.circuit_isclock_layout).performClick();
		idle();
		assertEquals("下车提醒已开启", ShadowToast.getTextOfLatestToast());
		assertEquals("人民广场", spf.getString("clockName", null));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.telmelia.service.DownWarnService", start.getAction());

		// 设备在 400 米外: 不响; 250 米 (设的 300 米之内): 响铃
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// 0.0036° of latitude north of the station is about 400 m, outside the 300 m setting.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(32.0482, 112.1502));
		ServiceController<DownWarnService> service = Robolectric.buildService(DownWarnService.class, start).create().startCommand(0, 1);
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// 0.00225° of latitude is about 250 m, inside 300 m.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(32.04685, 112.1502));
		advance(5000);
		// peek does not consume the intent; next() below takes it.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent alarm = next();
		assertEquals(Activity_DownWarnAlarm.class.getName(), alarm.getComponent().getClassName());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Ringing clears the stored station, leaving an empty string rather than removing the key.
		assertEquals("", spf.getString("clockName", null));

		Activity_DownWarnAlarm ringing = Robolectric.buildActivity(Activity_DownWarnAlarm.class, alarm).setup().get();
		MediaPlayer player = ReflectionHelpers.getField(ringing, "mPlayer");
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(file), shadowOf(player).getDataSource());
		assertArrayEquals(new long[] { 100, 400, 100, 400 },
				shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		line.pause().stop().destroy();
	}

	/** 铃声放完后关掉提醒界面: 播放器被释放 */
	@Test
	public void closingTheAlarmAfterTheRingEndedReleasesThePlayer() {
		ActivityController<Activity_DownWarnAlarm> alarm = Robolectric.buildActivity(Activity_DownWarnAlarm.class,
				alarm("file:///sdcard/Alarm.ogg", false)).setup();
		MediaPlayer player = ReflectionHelpers.getField(alarm.get(), "mPlayer");
		advance(2000);// 1 秒的铃声放完了
		assertFalse(player.isPlaying());
		// The player must reach END only after finishthis and destroy, even though it already
		// stopped on its own.
		alarm.get().finishthis(null);
		alarm.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/** 选的铃声已从媒体库删掉: 提醒界面照样打开并震动 */
	@Test
	public void theAlarmStillOpensWhenItsRingtoneWasDeleted() {
		// Id 99 was never inserted, so this URI points at no media row.
		Uri gone = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 99);
		Robolectric.buildActivity(Activity_DownWarnAlarm.class, alarm(gone.toString(), true)).setup();
		assertArrayEquals(new long[] { 100, 400, 100, 400 }, shadowOf((Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}

	/** 下车提醒服务打开提醒界面的 Intent */
	private static Intent alarm(String uri, boolean vibrate) {
		return new Intent(RuntimeEnvironment.getApplication(), Activity_DownWarnAlarm.class).putExtra("isVibrator", vibrate)
				.putExtra("uri", uri);
	}

	private static Location at(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Unlike BusSteps.deviceAt, this fix has no time set.
		return l;
	}
}

package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 天气: 选了城市后右侧菜单显示今天和以后几天的天气与图标; 没有天气的城市显示失败 */
public class WeatherTest extends AppTestCase {

	@Test
	public void aChosenCityShowsTodayAndTheNextDaysInTheRightMenu() throws Exception {
		MainActivity main = startApp();
		final View right = GloableParameters.bus_rightPerMsgCenterFragment.getView();
		assertEquals("请\n先\n选\n择\n城\n市", text(right, R.id.tv_not_city));

		chooseCity(main, 0); // 湖北省 武汉市
		waitFor(() -> right.findViewById(R.id.tv_not_city).getVisibility() == View.GONE);
		main.findViewById(R.id.open_rightmenu).performClick();
		waitFor(() -> main.getSlidingMenu().isMenuShowing());
		assertTrue(right.isShown());
		assertFalse(GloableParameters.bus_leftCategoryFragment.getView().isShown());

		assertEquals("武汉市", text(right, R.id.tv_location_city));
		DateTimeFormatter day = DateTimeFormatter.ofPattern("M月d日");
		assertTrue(text(right, R.id.tv_today_week).startsWith(LocalDate.now().format(day)));
		String today = text(right, R.id.tv_today_weather);
		assertEquals(icon(today, true), iconOf(right.findViewById(R.id.iv_today_weather)));
		assertTrue(text(right, R.id.tv_today_temperature).contains("℃~"));
		assertTrue(text(right, R.id.tv_today_humidity).contains("湿度"));
		assertTrue(text(right, R.id.tv_today_wind).contains("风"));

		ListView next = (ListView) right.findViewById(R.id.lv_next_day);
		assertEquals(4, next.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = next.getAdapter().getView(i, null, next);
			assertTrue(text(row, R.id.tv_week).startsWith(LocalDate.now().plusDays(i + 1).format(day)));
			assertEquals(icon(text(row, R.id.tv_weather), false), iconOf(row.findViewById(R.id.iv_weather)));
			assertTrue(text(row, R.id.tv_temperature).contains("℃~"));
		}
	}

	@Test
	public void aCityWithoutWeatherShowsTheFailure() throws Exception {
		MainActivity main = startApp();
		final TextView notCity = (TextView) GloableParameters.bus_rightPerMsgCenterFragment.getView().findViewById(R.id.tv_not_city);
		chooseCity(main, 2); // 湖北省 宜昌市
		waitFor(() -> notCity.getText().toString().equals("天\n气\n信\n息\n获\n取\n失\n败"));
		assertEquals(View.VISIBLE, notCity.getVisibility());
	}

	/** select_city -> ChangeCityActivity, 湖北省的第 child 个城市; 选完回到主界面 */
	private static void chooseCity(MainActivity main, int child) throws Exception {
		main.findViewById(R.id.select_city).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChangeCityActivity.class.getName(), intent.getComponent().getClassName());
		new Instrumentation().callActivityOnPause(main);
		final ChangeCityActivity change = Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
		ExpandableListView cities = (ExpandableListView) change.findViewById(R.id.lv_other_city);
		cities.expandGroup(1);
		cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child)), 0);
		waitFor(() -> change.isFinishing());
		new Instrumentation().callActivityOnResume(main);
	}

	// WeatherIconUtil 的对应 (武汉市的天气): 大图标给今天, 小图标给以后几天
	private static int icon(String weather, boolean max) {
		switch (weather) {
		case "晴":
			return max ? R.drawable.weather_max_1 : R.drawable.weather_min_1;
		case "多云":
		case "阴":
			return max ? R.drawable.weather_max_2 : R.drawable.weather_min_2;
		case "中雨":
			return max ? R.drawable.weather_max_4 : R.drawable.weather_min_4;
		}
		throw new AssertionError(weather);
	}

	private static int iconOf(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

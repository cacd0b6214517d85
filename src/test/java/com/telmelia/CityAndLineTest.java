package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.dao.BusLinesNameDao;
import com.telmelia.dao.BusStationsNameDao;
import com.telmelia.dao.EditHistoryDao;
import com.telmelia.parser.impl.BusLinesNamesParser;
import com.telmelia.view.fragment.circuit.Activity_Circuit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 选择城市, 线路查询 (输入提示, 历史记录), 线路地图, 以及它们的错误路径 */
public class CityAndLineTest extends AppTestCase {

	@Test
	public void choosingXiangyangFillsTheLineAndStationTablesAndComesBack() throws Exception {
		MainActivity main = startApp();
		TextView lineText = (TextView) main.findViewById(R.id.show_circuit_text);
		// Stale text is set first so the check below shows that choosing a city clears it.
		lineText.setText("2路");// 上一个城市留下的文字
		chooseXiangyang(main);
		assertEquals(Arrays.asList("1路", "2路", "6路", "10路", "15路", "16路"), new BusLinesNameDao().FindAllByName("路", main));
		assertEquals(Arrays.asList("人民广场-32.0446,112.1502"), new BusStationsNameDao().FindAllByName("人民广场", main));
		// 下载完的广播清空了线路页的文字
		assertEquals("", lineText.getText().toString());
		// The city label is only read back when the main screen resumes, so the resume is forced
		// here.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		assertEquals("襄阳市", text(main, R.id.select_city));
	}

	@Test
	public void lineQueryWithSuggestionsHistoryAndRefresh() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		Activity edit = openLineInput(main);
		assertEquals("线路", text(edit, R.id.edit_title));
		ListView suggestions = (ListView) edit.findViewById(R.id.edit_relevance);
		type(edit, "6");
		assertEquals(Arrays.asList("6路", "16路"), texts(suggestions, android.R.id.text1));
		type(edit, "1");
		assertEquals(Arrays.asList("1路", "10路", "15路", "16路"), texts(suggestions, android.R.id.text1));
		clickRow(suggestions, android.R.id.text1, "1路");
		assertTrue(edit.isFinishing());
		assertEquals("1路", text(main, R.id.show_circuit_text));
		// next() consumes the intent the pick started. The line screen is built from that intent
		// and kept as a controller so it can be torn down later.
		ActivityController<Activity_Circuit> line = Robolectric.buildActivity(Activity_Circuit.class, next()).setup();
		Activity_Circuit circuit = line.get();
		// The wait icon hides once the line data has arrived; the checks below need that data.
		waitFor(() -> circuit.findViewById(R.id.wait).getVisibility() == View.GONE);
		ListView stations = (ListView) circuit.findViewById(R.id.circuit_list_lv);
		assertEquals("去往襄城西门", text(circuit, R.id.circuit_zheng));
		assertEquals("去往襄阳火车站", text(circuit, R.id.circuit_fan));
		assertEquals(Arrays.asList("襄阳火车站", "前进路口", "人民广场", "解放路口", "汉江大桥", "襄城北街", "昭明台", "襄城西门"),
				texts(stations, R.id.site_name));
		// 08:30 两辆车: 一辆停在人民广场, 一辆在汉江大桥与襄城北街之间
		assertEquals("x1", text(stations, 2, R.id.onCar_count));
		assertEquals("x1", text(stations, 4, R.id.nextCar_count));
		// 先选中的站 (襄城北街): 下一辆 1 站 2 分钟, 再下一辆 3 站 10 分钟
		assertArrival(circuit, "1", "2", "3", "10");
		clickRow(stations, R.id.site_name, "人民广场");
		// A null last argument skips the minutes of the following bus.
		assertArrival(circuit, "0", "进站", "没有车辆信息...", null);
		assertEquals("到站了。", ShadowToast.getTextOfLatestToast());
		circuit.findViewById(R.id.circuit_fan).performClick();
		assertEquals("襄城西门", texts(stations, R.id.site_name).get(0));
		clickRow(stations, R.id.site_name, "人民广场");
		assertArrival(circuit, "1", "1", "3", "9");
		// 15 秒后刷新: 08:33 时的车
		System.setProperty("backend.clock", "08:33");
		// This is a real sleep because the refresh runs on wall-clock time. The 15 s covers one
		// refresh period, and waitFor absorbs the rest.
		Thread.sleep(15000);
		waitFor(() -> text(circuit, R.id.circuit_jizhan).equals("3"));
		assertArrival(circuit, "3", "6", "5", "14");
		// The line screen is torn down before the input screen is reopened below.
		line.pause().stop().destroy();

		// 历史记录: 再次输入时列出, 可删除
		edit = openLineInput(main);
		ListView history = (ListView) edit.findViewById(R.id.edit_history);
		assertEquals(Arrays.asList("1路"), texts(history, R.id.history_itme));
		// The delete button comes from a freshly built row. Both the list and the stored history
		// must end up empty.
		history.getAdapter().getView(0, null, history).findViewById(R.id.history_del).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(0, new EditHistoryDao(main).findAllByType("线路").size());
	}

	/** 线路栏点了又不搜索就返回, 再点再搜索: 只打开一个线路界面, 不崩溃 */
	@Test
	public void lineInputLeftOnceThenSearchedOpensOneLine() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		// Leaves the input screen without searching. The second search must still start exactly
		// one line screen.
		openLineInput(main).finish();
		Activity edit = openLineInput(main);
		type(edit, "1路");
		edit.findViewById(R.id.search_text).performClick();
		idle();
		assertEquals("1路", next().getStringExtra("线路"));
		// next() already took the one expected start, so any further start means a duplicate.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void lineMapShowsTheCourseStationsAndBusesOfTheShownDirection() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		ActivityController<Activity_Circuit> line = openLine(main, "1路");
		line.get().findViewById(R.id.showMap).performClick();
		Intent intent = next();
		// getIntExtra defaults to 0, so a missing "type" fails this check.
		assertEquals(MapActivity.SHOWLINS, intent.getIntExtra("type", 0));
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		List<Overlay> overlays = ((MapView) controller.get().findViewById(R.id.mapView)).getOverlays();
		// The five overlays are, in order: course, stations, start marker, end marker, buses. The
		// indexes below rely on that order.
		waitFor(() -> overlays.size() == 5);
		// 线路走向: 从襄阳火车站到襄城西门 (显示的方向)
		GeoPoint[] course = ((GraphicsOverlay) overlays.get(0)).graphics.get(0).geometry.points;
		// Eight points, one per station of the shown direction.
		assertEquals(8, course.length);
		assertPoint(32.0418, 112.1716, course[0]);
		assertPoint(32.0095, 112.1345, course[7]);
		ItemizedOverlay sites = (ItemizedOverlay) overlays.get(1);
		assertEquals(8, sites.items.size());
		assertEquals("人民广场", sites.items.get(2).title);
		assertPoint(32.0446, 112.1502, sites.items.get(2).point);
		assertEquals("起点", ((ItemizedOverlay) overlays.get(2)).items.get(0).title);
		// 08:30 这个方向的两辆车, 一辆在人民广场 (60 米内)
		List<OverlayItem> buses = ((ItemizedOverlay) overlays.get(4)).items;
		assertEquals(2, buses.size());
		assertPoint(32.0446, 112.1502, buses.get(1).point);
		controller.pause().stop().destroy();
		line.pause().stop().destroy();
	}

	/** 离开线路界面 (如去看地图) 再回来: 车辆位置接着每 15 秒刷新 */
	@Test
	public void theLineScreenRefreshesItsBusesAgainWhenShownAgain() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		ActivityController<Activity_Circuit> line = openLine(main, "1路");
		line.pause().stop();
		// 16 s is longer than the 15 s refresh period, so the refresh thread wakes at least once
		// while stopped.
		Thread.sleep(16000);// 刷新线程在停止期间醒过一次
		line.start().resume();
		System.setProperty("backend.clock", "08:33");
		Thread.sleep(15000);
		// 08:33 时襄城北街的下一辆车: 2 站 7 分钟 (08:30 时 1 站 2 分钟)
		waitFor(() -> text(line.get(), R.id.circuit_jizhan).equals("2"));
		assertEquals("7", text(line.get(), R.id.circuit_jifenzhong));
	}

	/** 线路地图上点了站点, 弹出框还在时车辆刷新了: 点弹出框仍打开这个站 */
	@Test
	public void aStationPopupOnTheLineMapOpensItsStationAfterTheBusesAreRedrawn() throws Exception {
		MapActivity map = openLineMap();
		((ItemizedOverlay) ((MapView) map.findViewById(R.id.mapView)).getOverlays().get(1)).onTap(2);
		// The handler and pop fields are read by name, so renaming either in MapActivity breaks
		// this test.
		ReflectionHelpers.<Handler>getField(map, "handler").sendEmptyMessage(2);// 每 15 秒的车辆刷新
		idle();
		ReflectionHelpers.<PopupOverlay>getField(map, "pop").view.performClick();
		assertEquals("人民广场", next().getStringExtra("站点"));
	}

	/** 线路地图上点终点标记: 弹出的是最后一站 */
	@Test
	public void theEndMarkerOnTheLineMapShowsTheLastStation() throws Exception {
		MapActivity map = openLineMap();
		((ItemizedOverlay) ((MapView) map.findViewById(R.id.mapView)).getOverlays().get(3)).onTap(0);
		assertEquals("襄城西门", ((TextView) ReflectionHelpers.<PopupOverlay>getField(map, "pop").view).getText().toString());
	}

	/** 1路的线路地图, 等它画完线路, 站点, 起点, 终点和车辆 */
	private static MapActivity openLineMap() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		openLine(main, "1路").get().findViewById(R.id.showMap).performClick();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, next()).setup().get();
		waitFor(() -> ((MapView) map.findViewById(R.id.mapView)).getOverlays().size() == 5);
		return map;
	}

	@Test
	public void theLinePageNeedsACityAndALine() {
		MainActivity main = startApp();
		main.findViewById(R.id.two).performClick();
		main.findViewById(R.id.show_circuit_text).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.show_circuit).performClick();
		assertEquals("输入的不正确", ShadowToast.getTextOfLatestToast());
		// Neither the text click nor the search starts any screen without a city.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anUnknownLineIsSearchedThenTheLineScreenSaysSoAndCloses() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		Activity edit = openLineInput(main);
		type(edit, "99路");
		// An unknown line gets no suggestions, but searching it still records it in the history.
		assertEquals(0, ((ListView) edit.findViewById(R.id.edit_relevance)).getAdapter().getCount());
		edit.findViewById(R.id.search_text).performClick();
		idle();
		assertEquals(Arrays.asList("99路"), new EditHistoryDao(main).findAllByType("线路"));
		Activity_Circuit circuit = Robolectric.buildActivity(Activity_Circuit.class, next()).setup().get();
		waitFor(() -> circuit.isFinishing());
		assertEquals("没有此条线路信息,或网络异常", ShadowToast.getTextOfLatestToast());
	}

	/** 选择城市: 主界面的城市 -> ChangeCityActivity -> 湖北省 / 襄阳市, 下载完后返回 */
	static void chooseXiangyang(MainActivity main) throws Exception {
		main.findViewById(R.id.select_city).performClick();
		ActivityController<ChangeCityActivity> controller = Robolectric.buildActivity(ChangeCityActivity.class, next()).setup();
		ChangeCityActivity change = controller.get();
		ExpandableListView cities = (ExpandableListView) change.findViewById(R.id.lv_other_city);
		// Assumes 湖北省 is group 1, unlike BusSteps, which looks the province up by name.
		cities.expandGroup(1);
		// The list's adapter is indexed by flat position, so the matched row is the child row
		// after the expanded group.
		clickRow(cities, R.id.tv_name, "襄阳市");
		waitFor(() -> change.isFinishing());
		controller.pause().stop().destroy();
	}

	/** 线路页的输入栏 -> EditAndHistoryActivity */
	static Activity openLineInput(MainActivity main) {
		main.findViewById(R.id.two).performClick();
		main.findViewById(R.id.show_circuit_text).performClick();
		Activity edit = Robolectric.buildActivity(EditAndHistoryActivity.class, next()).setup().get();
		idle();
		return edit;
	}

	/** 线路查询: 输入 name, 搜索, 打开线路界面, 等它显示出来 */
	static ActivityController<Activity_Circuit> openLine(MainActivity main, String name) throws Exception {
		Activity edit = openLineInput(main);
		type(edit, name);
		edit.findViewById(R.id.search_text).performClick();
		idle();
		ActivityController<Activity_Circuit> line = Robolectric.buildActivity(Activity_Circuit.class, next()).setup();
		waitFor(() -> line.get().findViewById(R.id.wait).getVisibility() == View.GONE);
		return line;
	}

	static void type(Activity edit, String text) {
		((TextView) edit.findViewById(R.id.search_edit)).setText(text);
		idle();
	}

	static Intent next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// fail() throws, so the returned intent is never null.
		if (intent == null) {
			fail("no activity started");
		}
		return intent;
	}

	/** 线路界面的到站信息: 下一辆车几站几分钟, 再下一辆 */
	static void assertArrival(Activity c, String stops, String minutes, String stops1, String minutes1) {
		assertEquals(stops, text(c, R.id.circuit_jizhan));
		assertEquals(minutes, text(c, R.id.circuit_jifenzhong));
		assertEquals(stops1, text(c, R.id.circuit_jizhan1));
		if (minutes1 != null) {
			assertEquals(minutes1, text(c, R.id.circuit_jifenzhong1));
		}
	}

	static void assertPoint(double lat, double lon, GeoPoint p) {
		// E6 values are microdegrees, so dividing by 1e6 gives degrees. The 1e-3 tolerance is
		// about 111 m of latitude.
		assertEquals(lat, p.getLatitudeE6() / 1e6, 1e-3);
		assertEquals(lon, p.getLongitudeE6() / 1e6, 1e-3);
	}

	/**
	 * The row is built fresh with a null convertView, not taken from what is on screen.
	 */
	static String text(AbsListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** 列表每行里 id 的文字 */
	static List<String> texts(AbsListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			l.add(text(list, i, id));
		}
		return l;
	}

	/** 点击列表中 id 的文字为 text 的一行 */
	static void clickRow(AbsListView list, int id, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = (TextView) row.findViewById(id);
			if (t != null && text.equals(t.getText().toString())) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		// No matching row fails the test.
		fail("no row " + text);
	}

	/** 两小时后再选同一城市: 数据已旧, 重新获取天气 */
	@Test
	public void choosingTheSameCityAfterTwoHoursFetchesTheWeatherAgain() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		waitFor(() -> GloableParameters.startTime > 0);
		// 天气是两小时前取的
		GloableParameters.startTime -= 2 * DateUtils.HOUR_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS;
		long before = GloableParameters.startTime;
		chooseXiangyang(main);
		// Choosing the same city again must refetch, which moves startTime past the shifted value.
		waitFor(() -> GloableParameters.startTime > before);
	}

	/** 存下一个城市的线路名后, 记下该城市已有线路 */
	@Test
	public void storingTheLinesOfACityRemembersTheCity() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		// The "citys" preferences hold one boolean per city name.
		assertTrue(main.getSharedPreferences("citys", Context.MODE_PRIVATE).getBoolean("襄阳市", false));
	}

	/** 线路名的回答没能解析: 重新获取的是线路名 */
	@Test
	public void anUnreadableLineNamesAnswerFetchesTheLineNamesAgain() throws Exception {
		MainActivity main = startApp();
		GloableParameters.cityName = "襄阳市";
		// "lines" is an empty string, not a list. Parsing it must lead to a fresh fetch that
		// stores all 6 lines.
		new BusLinesNamesParser().parseJSON("{\"status\":true,\"lines\":\"\"}");
		assertEquals(6, new BusLinesNameDao().FindAllByName("路", main).size());
	}

	/** 历史记录按城市存: 删除一个城市的记录, 另一个城市的同名记录还在 */
	@Test
	public void deletingAHistoryItemKeepsTheSameItemOfAnotherCity() {
		EditHistoryDao history = new EditHistoryDao(RuntimeEnvironment.getApplication());
		// History rows are keyed by the global city name, so switching cityName switches which
		// rows add, delete and find see.
		GloableParameters.cityName = "武汉市";
		history.add("1路", "线路");
		GloableParameters.cityName = "襄阳市";
		history.add("1路", "线路");
		history.delete("1路", "线路");
		GloableParameters.cityName = "武汉市";
		assertEquals(Arrays.asList("1路"), history.findAllByType("线路"));
	}
}

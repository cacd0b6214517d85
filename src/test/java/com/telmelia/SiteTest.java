package com.telmelia;

import static com.telmelia.BusSteps.chooseXiangyang;
import static com.telmelia.BusSteps.deviceAt;
import static com.telmelia.BusSteps.open;
import static com.telmelia.BusSteps.typeAndPick;
import static com.telmelia.BusSteps.typeAndSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.telmelia.domain.Site2Lines;
import com.telmelia.parser.impl.Site2LinesParser;
import com.telmelia.view.fragment.site.Activity_Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 站点查询 (从这出发/到这去填换乘页) 与附近站点 (列表, 地图, 点站点) */
public class SiteTest extends AppTestCase {

	@Test
	public void stationQueryFillsTheTransferPageWithGoFromAndGoTo() throws Exception {
		// 像 startApp(), 但留着生命周期: 站点界面关闭时主界面回到前台
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		MainActivity main = app.get();
		chooseXiangyang(main);
		main.findViewById(R.id.thire).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_vp);
		// The thire tab is pager page 2.
		assertEquals(2, pager.getCurrentItem());

		Activity_Site site = querySite(app, "人民", "人民广场");
		assertEquals("人民广场", text(main, R.id.show_site_text));
		assertEquals("人民广场", text(site, R.id.siteName));
		assertEquals(Arrays.asList("1路(襄阳火车站→襄城西门)", "2路(樊城汽车站→高新区管委会)"), lines(site));
		ListView road = (ListView) site.findViewById(R.id.site_road);
		// Position 1 is the second row, 2路. Its line name goes in the "线路" extra.
		road.performItemClick(null, 1, 1);
		assertEquals("2路", shadowOf(site).getNextStartedActivity().getStringExtra("线路"));
		site.findViewById(R.id.btn_site_go).performClick();
		// After "从这出发", closing the station screen puts the pager back on page 0, the transfer
		// page.
		back(app, site);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("人民广场", text(main, R.id.start_place));

		main.findViewById(R.id.thire).performClick();
		site = querySite(app, "襄城西", "襄城西门");
		site.findViewById(R.id.btn_site_come).performClick();
		back(app, site);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("襄城西门", text(main, R.id.end_place));

		main.findViewById(R.id.show_transferplan).performClick();
		Intent transfer = shadowOf(main).getNextStartedActivity();
		// Place extras take the form name-lat,lon.
		assertEquals("人民广场-32.0446,112.1502", transfer.getStringExtra("起始地"));
		assertEquals("襄城西门-32.0095,112.1345", transfer.getStringExtra("目的地"));
	}

	/** 站点栏点了又不搜索就返回, 再点再搜索: 只打开一个站点界面, 不崩溃 */
	@Test
	public void stationInputLeftOnceThenSearchedOpensOneStation() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		main.findViewById(R.id.thire).performClick();
		main.findViewById(R.id.show_site_text).performClick();
		// The first editor is closed without searching.
		open(main).finish();
		main.findViewById(R.id.show_site_text).performClick();
		typeAndPick(open(main), "人民", "人民广场");
		assertEquals("人民广场", shadowOf(main).getNextStartedActivity().getStringExtra("站点"));
		// Exactly one station screen was started. The queue is empty after the first poll.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** 站点数据没取到时点 "从这出发": 不崩溃, 什么也不填 */
	@Test
	public void goFromAStationWithoutDataDoesNothing() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		main.findViewById(R.id.thire).performClick();
		main.findViewById(R.id.show_site_text).performClick();
		typeAndSearch(open(main), "火星站");
		Activity site = open(main);
		// The station data arrives later, so the test waits for the failure toast.
		waitFor(() -> "获取数据失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		site.findViewById(R.id.btn_site_go).performClick();
		// With no data, "从这出发" leaves the go-from/go-to flag unset.
		assertFalse(GloableParameters.isSite_ToOrCome);
	}

	/** 定位到来前附近站点页又显示一次: 不再开一个定位请求和 5 分钟计时线程 */
	@Test
	public void nearbyPageShownTwiceBeforeAFixStartsOneRequest() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.thire).performClick();
		// Counted before the page is left and shown again. The count must not grow.
		int timers = siteTimers();
		main.findViewById(R.id.one).performClick();
		main.findViewById(R.id.thire).performClick();
		assertEquals(timers, siteTimers());
	}

	/**
	 * Counts live threads of classes nested in com.telmelia.view.views.Site; "$" matches anonymous
	 * and inner classes.
	 */
	private static int siteTimers() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("com.telmelia.view.views.Site$"))
				n++;
		return n;
	}

	@Test
	public void stationQueryNeedsACityAStationAndAKnownName() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.thire).performClick();
		main.findViewById(R.id.show_site_text).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.show_site).performClick();
		// With nothing chosen, the search button only warns and starts no screen.
		assertEquals("输入的不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		chooseXiangyang(main);
		main.findViewById(R.id.show_site_text).performClick();
		Activity edit = open(main);
		// An empty search keeps the same editor open, so it is reused for the next input.
		typeAndSearch(edit, "");
		assertEquals("请输入站点", ShadowToast.getTextOfLatestToast());
		typeAndSearch(edit, "火星站");
		final Activity site = open(main);
		// For an unknown station the station screen finishes itself once the fetch fails.
		waitFor(() -> site.isFinishing());
		assertEquals("获取数据失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyStationsListMapAndTap() throws Exception {
		// Set before the app starts, so the first location fix already has this position.
		deviceAt(32.0440, 112.1510);
		MainActivity main = startApp();
		chooseXiangyang(main);
		main.findViewById(R.id.thire).performClick();
		final ListView near = (ListView) main.findViewById(R.id.near_site);
		waitFor(() -> near.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < near.getAdapter().getCount(); i++)
			names.add(((TextView) near.getAdapter().getView(i, null, near).findViewById(R.id.text)).getText().toString());
		assertEquals(Arrays.asList("人民广场", "万达广场", "解放路口"), names);
		near.performItemClick(null, 0, 0);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals("人民广场", row.getStringExtra("站点"));
		// The row also passes the station position as "lat,lon".
		assertEquals("32.0446,112.1502", row.getStringExtra("gps"));

		// 万达广场一行的地图按钮: 三个站点, 点的那个换了图标
		near.getAdapter().getView(1, null, near).findViewById(R.id.showMap_nearbySite).performClick();
		MapActivity map = (MapActivity) open(main);
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// Assumes a single ItemizedOverlay; the last one found is used.
		ItemizedOverlay sites = null;
		for (Overlay o : mapView.getOverlays())
			if (o instanceof ItemizedOverlay)
				sites = (ItemizedOverlay) o;
		assertEquals(3, sites.items.size());
		assertEquals("解放路口", sites.items.get(2).title);
		// Only the item for the row that was tapped, index 1, gets its own marker.
		assertNull(sites.items.get(0).marker);
		assertNotNull(sites.items.get(1).marker);

		// A tap adds the popup as a Button child of the MapView.
		sites.onTap(2);
		Button popup = null;
		for (int i = 0; i < mapView.getChildCount(); i++)
			if (mapView.getChildAt(i) instanceof Button)
				popup = (Button) mapView.getChildAt(i);
		assertEquals("解放路口", popup.getText().toString());
		popup.performClick();
		assertTrue(map.isFinishing());
		// The popup finishes the map and starts the station screen from the map, so the intent is
		// read from the map.
		Activity_Site site = (Activity_Site) open(map);
		waitFor(() -> ((ListView) site.findViewById(R.id.site_road)).getAdapter() != null);
		assertEquals(Arrays.asList("1路(襄阳火车站→襄城西门)", "6路(米公祠→东津新区)"), lines(site));
	}

	/** 站点页: 点站点栏, 输入并选中一个站点, 打开它的站点界面, 等线路到来 */
	private static Activity_Site querySite(ActivityController<MainActivity> app, String typed, String name) throws Exception {
		MainActivity main = app.get();
		main.findViewById(R.id.show_site_text).performClick();
		Activity edit = open(main);
		typeAndPick(edit, typed, name);
		assertTrue(edit.isFinishing());
		// The main screen is paused and stopped while the station screen is on top, as on a
		// device, so back() can restart and resume it.
		app.pause().stop();
		final Activity_Site site = (Activity_Site) open(main);
		// The lines arrive later. Until then the list has no adapter.
		waitFor(() -> ((ListView) site.findViewById(R.id.site_road)).getAdapter() != null);
		return site;
	}

	/** 站点界面关闭, 主界面回到前台 */
	private static void back(ActivityController<MainActivity> app, Activity site) {
		idle();
		assertTrue(site.isFinishing());
		app.restart().resume();
		idle();
	}

	private static List<String> lines(Activity_Site site) {
		ListView road = (ListView) site.findViewById(R.id.site_road);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < road.getAdapter().getCount(); i++) {
			View row = road.getAdapter().getView(i, null, road);
			rows.add(((TextView) row.findViewById(R.id.name)).getText().toString());
		}
		return rows;
	}

	/** 没有线路经过的站点: 解析出空的线路列表 */
	@Test
	public void aStationWithoutLinesGivesAnEmptyList() throws Exception {
		Site2Lines s = new Site2LinesParser().parseJSON("{\"lines\":[],\"lat\":32.0446,\"lon\":112.1502}");
		// An empty "lines" array gives an empty list, not null.
		assertEquals(0, s.Site2Lines.size());
	}
}

package com.telmelia;

import static com.telmelia.BusSteps.chooseXiangyang;
import static com.telmelia.BusSteps.deviceAt;
import static com.telmelia.BusSteps.open;
import static com.telmelia.BusSteps.typeAndPick;
import static com.telmelia.BusSteps.typeAndSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmelia.view.fragment.transfer.Activity_Transfer;
import com.telmelia.view.fragment.transfer.TransferPlanList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 换乘: 起点终点 (输入或地图选点), 交换, 三种排序的方案, 方案详情, 地图上逐段查看 */
public class TransferTest extends AppTestCase {

	@Test
	public void typedPlacesSwappedGivePlansInThreeOrdersADetailAndItsMap() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		main.findViewById(R.id.start_place).performClick();
		Activity edit = open(main);
		assertEquals("您的出发地", text(edit, R.id.edit_title));
		typeAndSearch(edit, "诸葛亮广场");
		main.findViewById(R.id.end_place).performClick();
		typeAndPick(open(main), "火车", "襄阳火车站");
		assertEquals("诸葛亮广场", text(main, R.id.start_place));
		assertEquals("襄阳火车站", text(main, R.id.end_place));
		// The swap button exchanges start and end.
		main.findViewById(R.id.transfer_btn_qiehuan).performClick();
		assertEquals("襄阳火车站", text(main, R.id.start_place));
		assertEquals("诸葛亮广场", text(main, R.id.end_place));

		main.findViewById(R.id.show_transferplan).performClick();
		Activity_Transfer transfer = (Activity_Transfer) open(main);
		assertEquals("襄阳火车站-32.0418,112.1716", transfer.getIntent().getStringExtra("起始地"));
		// Coordinates print as doubles, so a trailing zero is dropped: 32.0140 shows as 32.014.
		assertEquals("诸葛亮广场-32.014,112.128", transfer.getIntent().getStringExtra("目的地"));
		ViewPager pages = plans(transfer);
		assertEquals("襄阳火车站    至    诸葛亮广场", text(transfer, R.id.transfer_Plan_startAndEnd));
		// 换乘少 (orderType 2), 步行少 (1), 时间短 (3)
		assertEquals("1路", firstPlan(transfer, pages, R.id.thire, 2));
		assertEquals("1路→10路", firstPlan(transfer, pages, R.id.two, 1));
		assertEquals("1路→10路", firstPlan(transfer, pages, R.id.one, 0));

		// 时间短的第一个方案: 步行, 1路, 10路, 步行
		page(pages, 0).performItemClick(null, 0, 0);
		idle();
		View detail = TransferPlanList.transferPlanDetailed.getView();
		assertTrue(detail.isShown());
		assertEquals("襄阳火车站    至    诸葛亮广场", ((TextView) detail.findViewById(R.id.transfer_det_startAndEnd)).getText().toString());
		ListView legs = (ListView) detail.findViewById(R.id.plandetailed_lv);
		assertEquals("约34分钟/7公里", ((TextView) detail.findViewById(R.id.transfer_deat_time)).getText().toString());
		assertEquals(5, legs.getAdapter().getCount()); // 四段和终点
		assertEquals("1路", ((TextView) legs.getAdapter().getView(1, null, legs).findViewById(R.id.transfer_det_bus)).getText().toString());
		assertEquals("10路", ((TextView) legs.getAdapter().getView(2, null, legs).findViewById(R.id.transfer_det_bus)).getText().toString());

		// 地图: 从第一段起, 下一步/上一步移动地图
		detail.findViewById(R.id.showMap).performClick();
		final MapActivity map = (MapActivity) open(transfer);
		// The step text fills in later.
		waitFor(() -> text(map, R.id.content).length() > 0);
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// The first step is the walk to the first stop.
		assertEquals("步行0米，到达襄阳火车站站", text(map, R.id.content));
		map.findViewById(R.id.xia).performClick();
		assertTrue(text(map, R.id.content).startsWith("乘坐(1路)，经过"));
		// Each step also centres the map on that step's stop.
		assertAt(mapView.getMapCenter(), 32.0418, 112.1716);
		map.findViewById(R.id.xia).performClick();
		assertTrue(text(map, R.id.content).matches("乘坐\\(10路\\)，经过\\d站，到达诸葛亮广场站"));
		map.findViewById(R.id.xia).performClick();
		// Four steps in all reach the end row, centred on the destination.
		map.findViewById(R.id.xia).performClick();
		assertEquals("步行0米，到达终点站", text(map, R.id.content));
		assertAt(mapView.getMapCenter(), 32.014, 112.128);
		// "shang" steps back one.
		map.findViewById(R.id.shang).performClick();
		assertTrue(text(map, R.id.content).startsWith("乘坐(10路)"));
	}

	/** 方案详情的列表再取一次行 (重新布局, 滚动): 总时间和距离不变 */
	@Test
	public void planDetailTotalStaysWhenTheListGetsARowAgain() throws Exception {
		MainActivity main = startApp();
		chooseXiangyang(main);
		main.findViewById(R.id.start_place).performClick();
		typeAndSearch(open(main), "襄阳火车站");
		main.findViewById(R.id.end_place).performClick();
		typeAndSearch(open(main), "诸葛亮广场");
		main.findViewById(R.id.show_transferplan).performClick();
		Activity_Transfer transfer = (Activity_Transfer) open(main);
		page(plans(transfer), 0).performItemClick(null, 0, 0);
		idle();
		View detail = TransferPlanList.transferPlanDetailed.getView();
		ListView legs = (ListView) detail.findViewById(R.id.plandetailed_lv);
		// Each getView binds a row again. The total must stay the same and not be added to once
		// per call.
		for (int i = 0; i < 4; i++)
			legs.getAdapter().getView(i, null, legs);
		idle();
		assertEquals("约34分钟/7公里", ((TextView) detail.findViewById(R.id.transfer_deat_time)).getText().toString());
	}

	@Test
	public void startPickedOnTheMap() throws Exception {
		// The long press below picks this position, so the start carries 31.9975,112.081.
		deviceAt(31.9975, 112.0810); // 古隆中
		MainActivity main = startApp();
		chooseXiangyang(main);
		main.findViewById(R.id.transfer_btn_showmap_start).performClick();
		MapActivity map = (MapActivity) open(main);
		assertTrue(map.findViewById(R.id.text_selectlocation).isShown());
		// A long press in select mode picks the place and closes the map.
		map.findViewById(R.id.mapView).performLongClick();
		assertTrue(map.isFinishing());
		idle();
		assertEquals("选取的位置", text(main, R.id.start_place));
		main.findViewById(R.id.end_place).performClick();
		typeAndPick(open(main), "襄阳火", "襄阳火车站");

		main.findViewById(R.id.show_transferplan).performClick();
		Activity_Transfer transfer = (Activity_Transfer) open(main);
		assertEquals("选取的位置-31.9975,112.081", transfer.getIntent().getStringExtra("起始地"));
		ViewPager pages = plans(transfer);
		assertEquals("10路→1路", firstPlan(transfer, pages, R.id.one, 0));
	}

	@Test
	public void transferNeedsACityAStartAndAnEnd() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.start_place).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.show_transferplan).performClick();
		assertEquals("起始地或目的地不正确", ShadowToast.getTextOfLatestToast());

		chooseXiangyang(main);
		main.findViewById(R.id.start_place).performClick();
		Activity edit = open(main);
		typeAndSearch(edit, "诸葛"); // 出发地须是列表中的站点
		// The editor stays open after the error, so the same one takes the next input.
		assertEquals("没有这个站点，请从列表中选择", ShadowToast.getTextOfLatestToast());
		typeAndSearch(edit, "诸葛亮广场");
		main.findViewById(R.id.show_transferplan).performClick();
		assertEquals("起始地或目的地不正确", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.transfer_btn_qiehuan).performClick();
		// Swapping with an empty start moves the empty value to the start.
		assertEquals("", text(main, R.id.start_place));
		assertEquals("诸葛亮广场", text(main, R.id.end_place));
		// Without the reset, the identical earlier toast would satisfy the next assertion.
		ShadowToast.reset();
		main.findViewById(R.id.show_transferplan).performClick();
		assertEquals("起始地或目的地不正确", ShadowToast.getTextOfLatestToast());
		// None of the rejected attempts started a screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** 等三种排序的方案都到了 */
	private static ViewPager plans(Activity_Transfer transfer) throws Exception {
		final ViewPager pages = (ViewPager) transfer.findViewById(R.id.transfer_planlist_vp);
		// The adapter is set only once the plans have arrived.
		waitFor(() -> pages.getAdapter() != null);
		return pages;
	}

	/** 点排序的标题, 读该页第一个方案的线路 */
	private static String firstPlan(Activity transfer, ViewPager pages, int title, int index) {
		transfer.findViewById(title).performClick();
		// Gives the pager's scroll 400 ms to finish before the current item is read.
		advance(400);
		assertEquals(index, pages.getCurrentItem());
		ListView list = page(pages, index);
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.transfer_plan_name)).getText().toString();
	}

	/** ViewPager 中第 index 页 (按位置) */
	private static ListView page(ViewPager pages, int index) {
		// Pager children are not in page order. A page is found by its left edge, index × pager
		// width, and it is an error if none matches.
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildAt(i).getLeft() == index * pages.getWidth())
				return (ListView) pages.getChildAt(i);
		throw new AssertionError("page " + index);
	}

	private static void assertAt(GeoPoint p, double lat, double lon) {
		// E6 values are millionths of a degree. The tolerance is 1e-5 degrees.
		assertEquals(lat, p.getLatitudeE6() / 1e6, 1e-5);
		assertEquals(lon, p.getLongitudeE6() / 1e6, 1e-5);
	}
}

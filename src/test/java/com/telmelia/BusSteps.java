package com.telmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 站点/换乘测试共用的步骤: 用户在界面上做的事 */
final class BusSteps {
	/**
	 * Static helpers only; never instantiated.
	 */
	private BusSteps() {
	}

	/** 主界面 select_city -> ChangeCityActivity -> 湖北省 / 襄阳市, 等线路和站点名下载完 */
	static void chooseXiangyang(MainActivity main) throws Exception {
		main.findViewById(R.id.select_city).performClick();
		final ChangeCityActivity cities = (ChangeCityActivity) open(main);
		ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.lv_other_city);
		int flat = indexOf(list, "湖北省", -1);
		list.expandGroup(flat);
		// Once 湖北省 is expanded its cities follow its own row, so city i sits at flat position flat
		// + 1 + i. This holds only while no earlier province is expanded.
		list.performItemClick(null, flat + 1 + indexOf(list, "襄阳市", flat), 0);
		AppTestCase.waitFor(() -> cities.isFinishing());
	}

	private static int indexOf(ExpandableListView list, String name, int group) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// A negative group searches the province rows; otherwise it searches the children of that
		// group.
		int n = group < 0 ? a.getGroupCount() : a.getChildrenCount(group);
		for (int i = 0; i < n; i++) {
			View v = group < 0 ? a.getGroupView(i, false, null, list) : a.getChildView(group, i, false, null, list);
			if (name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString()))
				return i;
		}
		// A name that is not shown fails the test with that name.
		throw new AssertionError(name);
	}

	/** 打开上一步启动的界面 (用它给的 intent) */
	static Activity open(Activity from) {
		// This takes the intent off the queue, so each started screen can be opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("nothing started");
		Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		AppTestCase.idle();
		return next;
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// An intent without a component makes getComponent() return null, and this line then
			// throws a NullPointerException.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** EditAndHistoryActivity: 输入 text, 点提示列表中显示为 shown 的一项 */
	static void typeAndPick(Activity edit, String text, String shown) {
		((TextView) edit.findViewById(R.id.search_edit)).setText(text);
		AdapterView<?> list = (AdapterView<?>) edit.findViewById(R.id.edit_relevance);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (shown.equals(list.getAdapter().getItem(i))) {
				// Items are compared with equals, so the adapter's items must be the shown strings
				// themselves.
				list.performItemClick(null, i, i);
				AppTestCase.idle();
				return;
			}
		throw new AssertionError(shown + " not suggested");
	}

	/** EditAndHistoryActivity: 输入 text, 点 "搜索" */
	static void typeAndSearch(Activity edit, String text) {
		((TextView) edit.findViewById(R.id.search_edit)).setText(text);
		edit.findViewById(R.id.search_text).performClick();
		AppTestCase.idle();
	}

	/** 设备所在的位置 (GPS 最后一次定位) */
	static void deviceAt(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// Stamps the fix with the current time.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}

package com.telmelia;

import static com.telmelia.AccountTest.open;
import static com.telmelia.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.domain.Site2Line;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.telmelia.view.fragment.site.Activity_Site;
import com.telmelia.view.fragment.transfer.Activity_Transfer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** 收藏夹: 收藏线路、站点、换乘, 在收藏页列出、打开、删除; 未登录时的提示 */
public class FavouritesTest extends AppTestCase {

	@Test
	public void addListOpenAndRemoveEachKindFromTheMainScreen() throws Exception {
		MainActivity main = startApp();
		// Sets the city directly instead of going through the city screen.
		GloableParameters.cityName = "襄阳市"; // 同在 ChangeCityActivity 选择襄阳市
		AccountTest.logIn(main, "fav_zhang", "123456");
		// 站点 人民广场 (站点页给 Activity_Site 的 intent): 收藏, 再收藏一次
		Activity_Site from = site(main, "人民广场");
		// A repeated site add reports 添加失败, while lines and transfers report 请勿重复添加.
		addTwice(from, R.id.site_add_collect, "添加失败");
		// 经过它的 1路 -> Activity_Circuit: 收藏, 再收藏一次
		ListView lines = (ListView) from.findViewById(R.id.site_road);
		int row = 0;
		// This loop has no bound: if 1路 is missing, getItem runs past the end and throws.
		while (!"1路".equals(((Site2Line) lines.getAdapter().getItem(row)).getName())) {
			row++;
		}
		lines.performItemClick(lines.getAdapter().getView(row, null, lines), row, row);
		Activity_Circuit line = AccountTest.await(from);
		addTwice(line, R.id.circuit_add_collect, "请勿重复添加");
		// 从人民广场出发, 到襄城西门去; 换乘页查询 -> 换乘方案: 收藏, 再收藏一次
		from.findViewById(R.id.btn_site_go).performClick();
		site(main, "襄城西门").findViewById(R.id.btn_site_come).performClick();
		idle();
		MainActivity.busFragment.getView().findViewById(R.id.one).performClick();
		Activity_Transfer transfer = open(main, R.id.show_transferplan);
		addTwice(transfer, R.id.transfer_add_collect, "请勿重复添加");

		// 底部的收藏按钮: 三种收藏各一行, 点开各是它的界面
		Activity_Circuit circuit = openRow(main, R.id.ibtn_collect, R.id.history_itme, "1路");
		assertEquals("1路", text(circuit, R.id.LineName));
		Activity_Site site = openRow(main, R.id.ibtn_collect, R.id.history_itme, "人民广场");
		assertEquals("人民广场", text(site, R.id.siteName));
		Activity_Transfer plan = openRow(main, R.id.ibtn_collect, R.id.collect_transfer_end, "襄城西门");
		assertEquals("人民广场    至    襄城西门", text(plan, R.id.transfer_Plan_startAndEnd));
		// A plan opened from favourites must carry the same start and end extras as the original.
		assertEquals(transfer.getIntent().getStringExtra("起始地"), plan.getIntent().getStringExtra("起始地"));
		assertEquals(transfer.getIntent().getStringExtra("目的地"), plan.getIntent().getStringExtra("目的地"));

		// 左侧菜单的 收藏夹: 收藏页重新取数据; 删除站点, 列表随之更新
		ListView sites = list(R.id.history_itme, "人民广场");
		// Keeps the old adapter so a refetch can be detected by identity.
		Object shown = sites.getAdapter();
		main.findViewById(R.id.open_leftmenu).performClick();
		waitFor(() -> main.getSlidingMenu().isMenuShowing());
		ListView menu = (ListView) GloableParameters.bus_leftCategoryFragment.getView().findViewById(R.id.ll_more);
		// Menu row 1 is the 收藏夹 entry.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		idle();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertTrue(MainActivity.collectFragment.isVisible());
		waitFor(() -> sites.getAdapter() != shown);
		row(sites).findViewById(R.id.history_del).performClick();
		waitToast("删除成功");
		waitFor(() -> sites.getAdapter().getCount() == 0);
		list(R.id.history_itme, "1路");
		list(R.id.collect_transfer_end, "襄城西门");
	}

	@Test
	public void withoutACityOrALoginTheCodesOwnMessagesShow() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ibtn_collect).performClick();
		waitToast("请选择城市");
		GloableParameters.cityName = "襄阳市";
		main.findViewById(R.id.ibtn_bus).performClick();
		main.findViewById(R.id.ibtn_collect).performClick();
		waitToast("获取数据失败");
		// Each screen is built after its load has finished and its toasts have been cleared, so
		// only the add's own message is checked.
		add(screen(Activity_Circuit.class, new Intent().putExtra("线路", "1路")), R.id.circuit_add_collect, "请勿重复添加");
		add(screen(Activity_Site.class, new Intent().putExtra("站点", "人民广场")), R.id.site_add_collect, "添加失败");
		add(screen(Activity_Transfer.class, new Intent().putExtra("起始地", "人民广场-32.0446,112.1502")
				.putExtra("目的地", "襄城西门-32.0095,112.1345")), R.id.transfer_add_collect, "请勿重复添加");
	}

	/** 收藏页取数据时主界面已销毁 (离开了应用): 随后的 "获取数据失败" 照常提示, 不崩溃 */
	@Test
	public void aMessageAfterTheMainScreenIsGoneStillShows() throws Exception {
		MainActivity main = startApp();
		GloableParameters.cityName = "襄阳市";
		main.findViewById(R.id.ibtn_collect).performClick();
		// Runs the pending transaction so the fetch starts before the main screen is stopped and
		// destroyed.
		main.getSupportFragmentManager().executePendingTransactions(); // 收藏页显示, 开始取数据
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		waitToast("获取数据失败");
	}

	/** 新建的收藏页与收藏界面, 滑到第二页时指示条从第一页起动, 不从上一个收藏页停的位置 */
	@Test
	public void theIndicatorOfANewFavouritesPageStartsAtTheFirstTab() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ibtn_collect).performClick();
		idle();
		swipe(MainActivity.collectFragment.getView(), 2);
		for (int i = 0; i < 3; i++) {
			// The first back returns to the bus page, and the next two exit the app.
			main.onKeyUp(KeyEvent.KEYCODE_BACK, null); // 回到公交页, 再按两次退出应用
		}
		startApp().findViewById(R.id.ibtn_collect).performClick();
		idle();
		assertEquals(0, swipe(MainActivity.collectFragment.getView(), 1), 0);
		// Two separate CollectActivity instances: the second must also start at 0, not where the
		// first stopped.
		swipe(Robolectric.buildActivity(CollectActivity.class).setup().get().findViewById(R.id.home_vp).getRootView(), 2);
		assertEquals(0, swipe(Robolectric.buildActivity(CollectActivity.class).setup().get().findViewById(R.id.home_vp).getRootView(), 1), 0);
	}

	/** 滑到第 item 页, 返回指示条动画的起点 */
	private static float swipe(View page, int item) throws Exception {
		idle();
		((ViewPager) page.findViewById(R.id.home_vp)).setCurrentItem(item);
		idle();
		// mFromXValue is a private field of the framework class, read by name.
		Field from = TranslateAnimation.class.getDeclaredField("mFromXValue");
		from.setAccessible(true);
		return from.getFloat(page.findViewById(R.id.my_scroll).getAnimation());
	}

	/** 站点页查询 name 打开的 Activity_Site, 等它查到经过的线路 */
	private static Activity_Site site(MainActivity main, String name) throws Exception {
		Activity_Site site = Robolectric.buildActivity(Activity_Site.class,
				new Intent(main, Activity_Site.class).putExtra("站点", name)).setup().get();
		waitFor(() -> ((ListView) site.findViewById(R.id.site_road)).getAdapter() != null);
		return site;
	}

	private static void addTwice(Activity screen, int button, String again) throws Exception {
		add(screen, button, "添加成功");
		add(screen, button, again);
	}

	/** 界面取到数据后 (等待的图标隐去) 点收藏 */
	private static void add(Activity screen, int button, String toast) throws Exception {
		View wait = screen.findViewById(R.id.wait);
		// A screen without a wait icon is treated as already loaded.
		waitFor(() -> wait == null || wait.getVisibility() == View.GONE);
		screen.findViewById(button).performClick();
		waitToast(toast);
	}

	private static <T extends Activity> T screen(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		// Clears toasts shown during loading so they cannot satisfy the next waitToast.
		ShadowToast.reset();
		return activity;
	}

	/** 打开收藏页 (中间一页, 三个列表都在), 点 id 显示 text 的那一行 */
	private static <T extends Activity> T openRow(MainActivity main, int button, int id, String text) throws Exception {
		main.findViewById(button).performClick();
		idle();
		MainActivity.collectFragment.getView().findViewById(R.id.two).performClick();
		ListView list = list(id, text);
		// Position 0 because find matches only the first row.
		list.performItemClick(row(list), 0, 0);
		idle();
		return AccountTest.await(main);
	}

	/** 收藏页上第一行的 id 显示 text 的列表 (等它取到数据) */
	private static ListView list(int id, String text) throws Exception {
		ListView[] found = new ListView[1];
		// One-element array so the lambda can hand out the list it found.
		waitFor(() -> (found[0] = find(MainActivity.collectFragment.getView(), id, text)) != null);
		return found[0];
	}

	private static ListView find(View view, int id, String text) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// A list without rows returns null, so waitFor keeps retrying until the data arrives.
			if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
				return null;
			}
			TextView shown = (TextView) row(list).findViewById(id);
			// Only the first row is compared.
			return shown != null && text.equals(shown.getText().toString()) ? list : null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = find(((ViewGroup) view).getChildAt(i), id, text);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private static View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}
}

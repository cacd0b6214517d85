package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 左侧菜单: 打开与关闭, 每一行 (切换城市, 收藏夹, 分享, 系统设置, 版本更新, 意见反馈, 关于我们, 精品推荐) */
public class LeftMenuTest extends AppTestCase {

	/**
	 * Runs after every test, failed ones too, so the listener is cleared even when an assertion
	 * throws.
	 */
	@After
	public void forgetUpdateListener() {
		UmengUpdateAgent.setUpdateListener(null); // 静态的监听不带进下一个测试的应用
	}

	@Test
	public void everyRowOfTheLeftMenuDoesItsJob() throws Exception {
		MainActivity main = startApp();
		openMenu(main);
		assertTrue(GloableParameters.bus_leftCategoryFragment.getView().isShown());
		assertFalse(GloableParameters.bus_rightPerMsgCenterFragment.getView().isShown());
		ListView rows = rows();
		// Each label gets a trailing space, so the expected string ends in one. The order here is
		// the row position that click() uses below.
		String labels = "";
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			labels += ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText() + " ";
		assertEquals("切换城市 收藏夹 分享 系统设置 版本更新 意见反馈 关于我们 精品推荐 ", labels);
		// The same button closes the menu again. Every row below is reached through click(), which
		// reopens it.
		main.findViewById(R.id.open_leftmenu).performClick();
		waitFor(() -> !main.getSlidingMenu().isMenuShowing());

		click(main, 0);
		assertEquals("暂只支持襄阳市，其他城市敬请期待！", ShadowToast.getTextOfLatestToast());
		click(main, 1);
		assertTrue(MainActivity.collectFragment.isVisible());
		assertFalse(MainActivity.busFragment.isVisible());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		click(main, 2); // 分享面板 (替身不显示)
		// getNextStartedActivity() takes the intent off the queue, so a null here means this row
		// started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, 3);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Rows that open a page also close the menu.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		click(main, 4);
		assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());

		click(main, 5);
		final Activity feedback = next(main, FeedbackActivity.class);
		((TextView) feedback.findViewById(R.id.et_feedback)).setText("人民广场站牌的字太小");
		feedback.findViewById(R.id.tv_submit).performClick();
		// Submitting finishes the screen later, not inside performClick, so the test waits for it.
		waitFor(() -> feedback.isFinishing());
		assertEquals("反馈已发送，谢谢您的意见", ShadowToast.getTextOfLatestToast());

		click(main, 6);
		Activity about = next(main, AboutActivity.class);
		assertEquals("襄阳公交", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());

		click(main, 7); // 积分墙 (替身不显示)
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void anEmptyFeedbackIsNotSent() throws Exception {
		MainActivity main = startApp();
		click(main, 5);
		Activity feedback = next(main, FeedbackActivity.class);
		((TextView) feedback.findViewById(R.id.et_feedback)).setText("   ");
		feedback.findViewById(R.id.tv_submit).performClick();
		// A plain idle rather than waitFor, because the expected outcome is that the screen does
		// not finish.
		idle();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		// The button stays enabled so the user can try again.
		assertTrue(feedback.findViewById(R.id.tv_submit).isEnabled());
	}

	@Test
	public void onTheNearPageTheButtonsShowItsOwnTwoMenus() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ibtn_near).performClick();
		idle();
		main.findViewById(R.id.open_leftmenu).performClick();
		assertTrue(GloableParameters.near_leftCategoryFragment.getView().isShown());
		assertFalse(GloableParameters.near_rightPerMsgCenterFragment.getView().isShown());
		// Closes the menu directly, without going through the button.
		main.getSlidingMenu().showContent(); // 滑回内容
		main.findViewById(R.id.open_rightmenu).performClick();
		assertTrue(GloableParameters.near_rightPerMsgCenterFragment.getView().isShown());
		assertFalse(GloableParameters.near_leftCategoryFragment.getView().isShown());
	}

	/** 系统重建主界面 (如旋转屏幕): 左侧菜单的碎片随之重建, 菜单照常打开 */
	@Test
	public void theLeftMenuComesBackWhenTheMainScreenIsRecreated() throws Exception {
		// Built by hand instead of startApp() to keep the controller for recreate().
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		main.recreate();
		idle();
		openMenu(main.get());
		// rows() reads the static fragment field, so this also checks that the field points at the
		// recreated fragment.
		assertEquals(8, rows().getAdapter().getCount());
	}

	private static ListView rows() {
		return (ListView) GloableParameters.bus_leftCategoryFragment.getView().findViewById(R.id.ll_more);
	}

	private static void openMenu(final MainActivity main) throws Exception {
		main.findViewById(R.id.open_leftmenu).performClick();
		waitFor(() -> main.getSlidingMenu().isMenuShowing());
	}

	/** 菜单关着时先打开, 再点第 position 行 */
	private static void click(MainActivity main, int position) throws Exception {
		if (!main.getSlidingMenu().isMenuShowing())
			openMenu(main);
		ListView rows = rows();
		// The row comes from the adapter, not from the list's children, so it works whether or not
		// the list has been laid out.
		View row = rows.getAdapter().getView(position, null, rows);
		rows.performItemClick(row, position, 0);
		idle();
	}

	/**
	 * Robolectric does not launch started activities itself. This takes the next intent off the
	 * queue, checks its target and builds that activity with it.
	 */
	private static Activity next(MainActivity main, Class<? extends Activity> type) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}
}

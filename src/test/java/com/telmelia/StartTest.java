package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.telmelia.domain.UserInfo;
import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.GloableParametersUtil;
import com.telmelia.util.MD5Util;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.telmelia.view.fragment.circuit.Activity_DownWarnAlarm;
import com.telmelia.view.fragment.site.Activity_Site;
import com.telmelia.view.fragment.transfer.Activity_Transfer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 启动: 主界面, 返回键, 以及清单里的每个界面都能以调用者给的参数打开 */
public class StartTest extends AppTestCase {

	@Test
	public void mainActivityShowsTheBusPageWithItsThreeTabs() {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_vp);
		assertNotNull(pager);
		// One pager page for each tab.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.one).isShown());
		assertTrue(main.findViewById(R.id.two).isShown());
		assertTrue(main.findViewById(R.id.thire).isShown());
		assertTrue(main.findViewById(R.id.start_place).isShown());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity main = startApp();
		// The clock moves 3000 ms before the first press. The second press follows with no time in
		// between and finishes the activity.
		advance(3000);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void everyActivityOpensWithItsCallersExtras() {
		startApp();
		GloableParameters.cityName = "襄阳市";
		// Logged in and registered as zhang, for the account screens below.
		UserInfo user = new UserInfo();
		user.setUsername("zhang");
		GloableParametersUtil.setLoginData(true, "zhang", user);
		BeanFactory.getImpl(UserEngine.class).reguser("zhang", MD5Util.encode("123456"));
		open(ChangeCityActivity.class, new Intent());
		open(EditAndHistoryActivity.class, new Intent().putExtra("title", "线路").putExtra("type", "线路")
				.putExtra("action", "com.telmelia.view.views.Circuit.myReceiver"));
		open(MapActivity.class, new Intent().putExtra("type", MapActivity.SELECTLOCATION).putExtra("action", "com.telmelia.view.views.Transfer.START"));
		open(LoginActivity.class, new Intent());
		open(RegisterActivity.class, new Intent());
		open(ForgetPasswordActivity.class, new Intent());
		open(MyInfoActivity.class, new Intent());
		open(ChangeMyInfoActivity.class, new Intent());
		open(ChangePasswordActivity.class, new Intent());
		open(CollectActivity.class, new Intent());
		open(SettingActivity.class, new Intent());
		open(FeedbackActivity.class, new Intent());
		open(AboutActivity.class, new Intent());
		open(Activity_Circuit.class, new Intent().putExtra("线路", "1路"));
		open(Activity_DownWarnAlarm.class, new Intent().putExtra("isVibrator", true).putExtra("uri", ""));
		open(Activity_Site.class, new Intent().putExtra("站点", "人民广场"));
		// Place extras are name-lat,lon, the same as the transfer button sends.
		open(Activity_Transfer.class, new Intent().putExtra("起始地", "人民广场-32.0446,112.1502")
				.putExtra("目的地", "襄城西门-32.0095,112.1345"));
	}

	private static void open(Class<? extends Activity> type, Intent intent) {
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		// A decor view shows that create, start and resume ran without throwing.
		assertNotNull(activity.getWindow().getDecorView());
	}
}

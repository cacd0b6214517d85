/*
 * Hosts the home screen. It has a content area that the bottom icons switch among the bus, nearby
 * and collect fragments, and a sliding menu holding a category fragment on the left or a
 * message-center fragment on the right, one visible at a time. onCreate builds the fragments,
 * starts an update check, adds both menu fragments in one transaction, then wires the views and
 * shows the bus fragment. Content switching, resume and the back key are delegated to the
 * MyFragmentManager singleton. The activity registers with ExitAppUtils from onCreate to
 * onDestroy.
 */
package com.telmelia;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.MyFragmentManager;
import com.telmelia.view.fragment.BusFragment;
import com.telmelia.view.fragment.CollectFragment;
import com.telmelia.view.fragment.LeftCategoryFragment;
import com.telmelia.view.fragment.NearFragment;
import com.telmelia.view.fragment.RightPerMsgCenterFragment;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	private TextView open_leftmenu, open_rightmenu,select_city;
	private FragmentTransaction btt;

	/**
	 * Static so other classes can reach them; each onCreate replaces them with fresh instances.
	 */
	public static BusFragment busFragment;
	public static CollectFragment collectFragment;
	public static NearFragment nearFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppUtils.getInstance().addActivity(this);
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setBehindContentView(R.layout.content);// 设置侧滑菜单出来的布局
		setContentView(R.layout.activity_main);
		GloableParameters.context = this;
		busFragment = new BusFragment();
		nearFragment = new NearFragment();
		collectFragment = new CollectFragment();

		update();
		initSlidingMenu();
		// init comes last because it looks up views in activity_main and immediately shows the bus
		// fragment through onClick.
		init();
	}

	// 版本升级
	private void update() {

		UmengUpdateAgent.setUpdateOnlyWifi(false); // 默认只在Wi-Fi接入情况下才进行自动提醒，这里允许在其他网络环境下也提醒更新

		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// 刷新城市名称，并在再次进入时恢复碎片
		if (GloableParameters.cityName != null && select_city != null) {
			select_city.setText(GloableParameters.cityName);
		} else {
			select_city.setText("请选择城市");
		}
		super.onResume();
		// The first onResume is skipped because init has already shown a fragment; later resumes
		// ask MyFragmentManager to restore the current one.
		if (created) {
			MyFragmentManager.getInstence().Resume();
		} else {
			created = true;
		}
	}

	private boolean created = false;

	// 设置侧滑菜单的内容,新建了两个侧滑菜单
	private void initSlidingMenu() {
		GloableParameters.bus_leftCategoryFragment = new LeftCategoryFragment(
				this);
		GloableParameters.bus_rightPerMsgCenterFragment = new RightPerMsgCenterFragment();
		// 使用碎片管理器将该碎片显示出来
		btt = getSupportFragmentManager().beginTransaction();
		// Both menu fragments share one container under the tags "bus_r" and "bus_l".
		// employLiftMenu then hides the right one, so the left menu is the one visible at start.
		btt.add(R.id.content_id,
				GloableParameters.bus_rightPerMsgCenterFragment, "bus_r");
		btt.add(R.id.content_id, GloableParameters.bus_leftCategoryFragment,
				"bus_l");
		btt.commit();

		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);// 显示出来部分的大小
		getSlidingMenu().setFadeDegree(0.35f);// 淡入淡出的度数
		setBehindContentView(R.layout.content);
		employLiftMenu();

	}

	// 初始化控件并设置监听
	private void init() {
		open_leftmenu = (TextView) findViewById(R.id.open_leftmenu);
		open_rightmenu = (TextView) findViewById(R.id.open_rightmenu);
		select_city = (TextView) findViewById(R.id.select_city);
		open_leftmenu.setOnClickListener(this);
		open_rightmenu.setOnClickListener(this);
		select_city.setOnClickListener(this);
		ImageView ibtn_bus = (ImageView) findViewById(R.id.ibtn_bus);
		ImageView ibtn_near = (ImageView) findViewById(R.id.ibtn_near);
		ImageView ibtn_find = (ImageView) findViewById(R.id.ibtn_find);
		ImageView ibtn_buyme = (ImageView) findViewById(R.id.ibtn_buyme);
		ImageView ibtn_collect = (ImageView) findViewById(R.id.ibtn_collect);
		ibtn_find.setOnClickListener(this);
		ibtn_bus.setOnClickListener(this);
		ibtn_near.setOnClickListener(this);
		ibtn_buyme.setOnClickListener(this);
		ibtn_collect.setOnClickListener(this);
		onClick(ibtn_bus);
	}

	// 使用左滑菜单,并且显示出来
	private void employLiftMenu() {
		getSlidingMenu().setMode(SlidingMenu.LEFT);// 从左边侧滑出来
		btt = getSupportFragmentManager().beginTransaction();
		btt.show(GloableParameters.bus_leftCategoryFragment);
		btt.hide(GloableParameters.bus_rightPerMsgCenterFragment);
		btt.commit();
	}

	// 使用右滑菜单
	private void employRightMenu() {
		getSlidingMenu().setMode(SlidingMenu.RIGHT);// 从右边侧滑出来
		btt = getSupportFragmentManager().beginTransaction();
		btt.show(GloableParameters.bus_rightPerMsgCenterFragment);
		btt.hide(GloableParameters.bus_leftCategoryFragment);
		btt.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//用于侧滑菜单的开启和关闭
		case R.id.open_leftmenu:
			// With near_leftCategoryFragment present, the menu is shown directly. Otherwise the
			// flag is raised, the menu switches to left mode if needed, and after about 100 ms
			// toggle() runs on the main thread and clears the flag. The wait gives the fragment
			// transaction, which commit only schedules, time to apply before the menu slides.
			if (GloableParameters.near_leftCategoryFragment != null) {
				getSlidingMenu().showMenu();
			} else {
				GloableParameters.isMenuCloseing = true;
				if (this.getSlidingMenu().getMode() != SlidingMenu.LEFT) {
					employLiftMenu();
				}
				new Thread() {
					@Override
					public void run() {
						SystemClock.sleep(100);
						open_leftmenu.post(new Runnable() {
							@Override
							public void run() {
								MainActivity.this.toggle();
								GloableParameters.isMenuCloseing = false;
							}
						});
					}
				}.start();
			}
			break;
		case R.id.open_rightmenu:
			if (GloableParameters.near_rightPerMsgCenterFragment != null) {
				getSlidingMenu().showSecondaryMenu();
			} else {
				GloableParameters.isMenuCloseing = true;
				if (this.getSlidingMenu().getMode() != SlidingMenu.RIGHT) {
					employRightMenu();
				}
				new Thread() {
					@Override
					public void run() {
						SystemClock.sleep(100);
						// Posting through open_leftmenu only puts the toggle on the main thread;
						// it opens whichever menu employRightMenu just selected.
						open_leftmenu.post(new Runnable() {
							@Override
							public void run() {
								MainActivity.this.toggle();
								GloableParameters.isMenuCloseing = false;
							}
						});
					}
				}.start();
			}
			break;
		case R.id.ibtn_bus:
			MyFragmentManager.getInstence().refreshFragment(
					getSupportFragmentManager(), busFragment,
					R.id.home_fragment_content);
			break;
		case R.id.ibtn_near:
			MyFragmentManager.getInstence().refreshFragment(
					getSupportFragmentManager(), nearFragment,
					R.id.home_fragment_content);
			break;
		case R.id.select_city:
			startActivity(new Intent(this, ChangeCityActivity.class));
			break;
		case R.id.ibtn_buyme:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.ibtn_collect:
			MyFragmentManager.getInstence().refreshFragment(
					getSupportFragmentManager(), collectFragment,
					R.id.home_fragment_content);
			break;
		default:
			break;
		}
	}

	// 使实体键失效，返回键交给碎片管理器处理
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true for every key consumes all key-up events. Back is handed to
		// MyFragmentManager.onBack instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyFragmentManager.getInstence().onBack(this,
					getSupportFragmentManager());
		}
		return true;
	}
}

// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a FragmentActivity whose window content is
// a SlidingMenu holding the activity's content and its behind (menu) view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Puts its SlidingMenu into the window on the first content or behind-view call.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	private boolean installed;
	private int behindRes;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null)
			mSlidingMenu = new SlidingMenu(this);
		return mSlidingMenu;
	}

	// 第一次设置内容或菜单时才放进窗口, 以便子类先调用 requestWindowFeature
	private void install() {
		if (!installed) {
			installed = true;
			super.setContentView(getSlidingMenu());
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		getSlidingMenu().setContent(v, params);
		install();
	}

	/** 同一布局再设时保留已有视图, 已加入其中的碎片不丢 */
	public void setBehindContentView(int layoutResID) {
		// Skips a repeated layout id, whereas the library replaces the behind view every time.
		if (layoutResID == behindRes)
			return;
		behindRes = layoutResID;
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
		install();
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}

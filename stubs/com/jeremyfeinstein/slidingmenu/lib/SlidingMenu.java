// Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout holding the content (above) and the
// menus (behind, primary and secondary). A shown menu is VISIBLE and covers the content except the offset.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows menus only by switching visibility, with no sliding, animation or drag handling, unlike
 * the library's SlidingMenu, which slides the content aside.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout above, menu, secondary;
	private int mode = LEFT, secondaryRes, touchModeAbove = TOUCHMODE_MARGIN, shadowRes, offset;
	private float fadeDegree;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		menu = new FrameLayout(context);
		secondary = new FrameLayout(context);
		menu.setVisibility(GONE);
		secondary.setVisibility(GONE);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		place();
	}

	/** 内容视图 */
	public void setContent(View v, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(v, params);
	}

	/** 主菜单视图 */
	public void setMenu(View v) {
		menu.removeAllViews();
		menu.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 右侧菜单 (LEFT_RIGHT 模式); 同一布局再设时保留已有视图和其中的碎片 */
	public void setSecondaryMenu(int res) {
		if (res == secondaryRes)
			return;
		secondaryRes = res;
		secondary.removeAllViews();
		secondary.addView(LayoutInflater.from(getContext()).inflate(res, secondary, false));
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode != LEFT_RIGHT)
			secondary.setVisibility(GONE);
		place();
	}

	// 主菜单在 RIGHT 模式下靠右, 其他靠左; 右侧菜单靠右; 菜单宽度留出 offset
	private void place() {
		LayoutParams lp = (LayoutParams) menu.getLayoutParams();
		lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		lp.leftMargin = mode == RIGHT ? offset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : offset;
		menu.setLayoutParams(lp);
		lp = (LayoutParams) secondary.getLayoutParams();
		lp.gravity = Gravity.RIGHT;
		lp.leftMargin = offset;
		secondary.setLayoutParams(lp);
	}

	public void showMenu() {
		secondary.setVisibility(GONE);
		menu.setVisibility(VISIBLE);
	}

	public void showSecondaryMenu() {
		if (mode != LEFT_RIGHT || secondary.getChildCount() == 0) {
			showMenu();
			return;
		}
		menu.setVisibility(GONE);
		secondary.setVisibility(VISIBLE);
	}

	public void showContent() {
		boolean was = isMenuShowing();
		menu.setVisibility(GONE);
		secondary.setVisibility(GONE);
		if (was && closedListener != null)
			closedListener.onClosed();
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE || secondary.getVisibility() == VISIBLE;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public void setBehindOffsetRes(int res) {
		offset = (int) getContext().getResources().getDimension(res);
		place();
	}

	public void setFadeDegree(float f) {
		// Only stored here; the library fades the menu by this degree as it opens.
		fadeDegree = f;
	}

	public void setTouchModeAbove(int i) {
		// Ignored here because this stub has no touch handling, whereas in the library it sets
		// where a drag may start.
		touchModeAbove = i;
	}

	public void setShadowDrawable(int res) {
		// Only stored; no shadow is drawn here, unlike in the library.
		shadowRes = res;
	}
}

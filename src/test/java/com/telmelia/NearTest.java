package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/** 附近页: 底部按钮 ibtn_near 显示 NearFragment 的格子, 返回键回到公交页 */
public class NearTest extends AppTestCase {

	@Test
	public void nearButtonShowsTheGridAndBackReturnsToTheBusPage() {
		MainActivity main = startApp();
		main.findViewById(R.id.ibtn_near).performClick();
		idle();
		GridView grid = (GridView) main.findViewById(R.id.near_gv);
		assertTrue(grid.isShown());
		assertFalse(main.findViewById(R.id.home_vp).isShown());
		// Ten cells. The first and last labels pin both ends.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("一一", text(grid, 0));
		assertEquals("十十", text(grid, 9));

		// On the near page, back returns to the bus pager instead of leaving the app.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(main.isFinishing());
		assertTrue(main.findViewById(R.id.home_vp).isShown());
	}

	private static String text(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_gv_near_text)).getText().toString();
	}
}

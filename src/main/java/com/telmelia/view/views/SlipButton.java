/*
 * A toggle switch drawn on a canvas: a rounded track with a white knob, green with the knob on the
 * right when on, grey with the knob on the left when off. A click flips NowChoose through
 * setChecked, which redraws, and then calls the listener with the registered tag and the new
 * state. setChecked alone does not call the listener, so code can set the state without triggering
 * it.
 */
package com.telmelia.view.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并通知监听者
 */
public class SlipButton extends View {
	// 当前是否为开
	public boolean NowChoose = false;
	private String tag;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		setClickable(true);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		NowChoose = checked;
		invalidate();
	}

	public void SetOnChangedListener(String tag, OnChangedListener l) {
		this.tag = tag;
		this.listener = l;
	}

	@Override
	public boolean performClick() {
		// The state changes before the listener runs, so the listener receives the new value.
		setChecked(!NowChoose);
		if (listener != null) {
			listener.OnChanged(tag, NowChoose);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认大小 50dp x 28dp
		float density = getResources().getDisplayMetrics().density;
		// The default size applies unless the parent gives an exact size or a smaller limit; at
		// density 3 the request is 150 x 84 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A corner radius of half the height makes the ends round. For example, 28 px high gives r
		// 14 and a knob of radius 11, leaving a 3 px margin.
		float w = getWidth(), h = getHeight(), r = h / 2;
		// 底色：开为绿色，关为灰色
		paint.setColor(NowChoose ? Color.rgb(76, 175, 80) : Color.LTGRAY);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块：开在右边，关在左边
		paint.setColor(Color.WHITE);
		canvas.drawCircle(NowChoose ? w - r : r, r, r - 3, paint);
	}
}

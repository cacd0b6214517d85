/*
 * A full-width popup with take-photo, pick-photo and cancel buttons, inflated from popu_dialog.
 * The two photo buttons report to the caller's listener, so the caller decides what each does and
 * whether to dismiss the popup. Cancel dismisses the popup here.
 */
package com.telmelia.view.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telmelia.R;

/**
 * 选择头像的弹出窗口：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		View menuView = View.inflate(context, R.layout.popu_dialog, null);
		// 拍照和相册交给调用者处理
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background set, lets a touch outside the
		// popup or the back key dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 半透明背景，点击窗口外时关闭
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}

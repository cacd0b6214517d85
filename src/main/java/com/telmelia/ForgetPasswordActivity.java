/*
 * Builds the whole screen in code, with no layout file. A blue title bar holds a back text and a
 * centered title, and below it a fixed message tells the user to ask for a password reset through
 * feedback. Sizes are given in dp and converted with the display density.
 */
package com.telmelia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 忘记密码：服务器没有找回密码的接口，说明如何重设
 */
public class ForgetPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts dp to pixels. For example, at density 2.0 the back button is 112 px wide and
		// the bar is 96 px tall.
		float density = getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		// 标题栏：返回与标题
		LinearLayout title = new LinearLayout(this);
		title.setBackgroundColor(0xff1e88e5);
		TextView back = new TextView(this);
		// Given an id from R, so findViewById(R.id.back) finds this coded view.
		back.setId(R.id.back);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.addView(back, new LinearLayout.LayoutParams((int) (56 * density), LinearLayout.LayoutParams.MATCH_PARENT));
		TextView titleText = new TextView(this);
		titleText.setText("忘记密码");
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 lets the title fill all the space the back button leaves.
		title.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		TextView text = new TextView(this);
		text.setId(R.id.tv_show_text);
		text.setText("暂时不能在线找回密码。\n\n如果您忘记了密码，请在左侧菜单的“意见反馈”中写明您的用户名和联系方式，我们会帮您重设密码。");
		text.setTextSize(16);
		int padding = (int) (16 * density);
		text.setPadding(padding, padding, padding, padding);
		layout.addView(text);

		setContentView(layout);
	}
}

/*
 * Sends the user's feedback text and the current city on a background thread, then reports the
 * result on the main thread. onClick checks the input, disables the submit view and starts the
 * thread. The thread gets a FeedbackEngine from BeanFactory and posts SEND_SUCCEED or SEND_ERROR
 * to the handler. The handler shows a toast and then either finishes the screen or re-enables
 * submit.
 */
package com.telmelia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.telmelia.engine.FeedbackEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private static final int SEND_SUCCEED = 1;
	private static final int SEND_ERROR = 2;
	private EditText et_feedback;
	private View tv_submit;
	/**
	 * Created on the main thread, so the worker's messages are handled there, where views can be
	 * touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_SUCCEED:
				ToastUtil.show(getApplicationContext(), "反馈已发送，谢谢您的意见");
				finish();
				break;
			case SEND_ERROR:
				ToastUtil.show(getApplicationContext(), "发送失败，请稍后再试");
				tv_submit.setEnabled(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ExitAppUtils.getInstance().addActivity(this);
		findViewById(R.id.back).setOnClickListener(this);
		tv_submit = findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_submit:
			final String content = et_feedback.getText().toString().trim();
			if (content.length() == 0) {
				ToastUtil.show(getApplicationContext(), "请输入您的意见");
				return;
			}
			// Stays disabled until the handler answers, so repeated taps cannot start a second
			// send; only a failure turns it back on.
			tv_submit.setEnabled(false);
			new Thread() {
				@Override
				public void run() {
					FeedbackEngine engine = BeanFactory.getImpl(FeedbackEngine.class);
					// cityName is passed as it is and may be null if no city has been chosen.
					boolean sent = engine.sendFeedback(GloableParameters.cityName, content);
					handler.sendEmptyMessage(sent ? SEND_SUCCEED : SEND_ERROR);
				}
			}.start();
			break;
		}
	}
}

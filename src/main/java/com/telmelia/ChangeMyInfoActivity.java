package com.telmelia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.domain.UserInfo;
import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.ToastUtil;

public class ChangeMyInfoActivity extends Activity implements OnClickListener {

	private ImageView iv_title_back;
	private TextView tv_change_info;
	private EditText et_nickname, et_email, et_sex, et_phone, et_birthdate,
			et_feeling;
	/**
	 * These codes only need to differ from each other within this handler.
	 */
	private static final int CHANGE_INFO_SUCCEED = 5;
	private static final int CHANGE_INFO__ERROR = 6;
	private UserInfo userinfo;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHANGE_INFO_SUCCEED:
				ToastUtil.show(getApplicationContext(), (String) msg.obj);
				ChangeMyInfoActivity.this.finish();
				break;
			case CHANGE_INFO__ERROR:
				ToastUtil.show(getApplicationContext(), (String) msg.obj);
				break;
			}

		};

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_myinfo);

		this.initView();

		// 获取用户信息
		userinfo = GloableParameters.userInfo;

		this.setData();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_change_info = (TextView) findViewById(R.id.tv_change_info);
		tv_change_info.setOnClickListener(this);

		et_feeling = (EditText) findViewById(R.id.et_feeling);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_email = (EditText) findViewById(R.id.et_email);
		et_sex = (EditText) findViewById(R.id.et_sex);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_birthdate = (EditText) findViewById(R.id.et_birthdate);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		String nickname = userinfo.getNickname();
		String sex = userinfo.getSex();
		String email = userinfo.getEmail();
		String phone = userinfo.getPhone();
		String feeling = userinfo.getFeeling();
		String birthdate = userinfo.getBirthdate();

		if (nickname != null) {
			et_nickname.setText(nickname.trim());
		}

		// Sex is stored as a code: "1" shows 男 and "2" shows 女. Any other value leaves the field
		// empty.
		if (sex != null) {
			if (sex.trim().equals("1")) {
				et_sex.setText("男");
			} else if (sex.trim().equals("2")) {
				et_sex.setText("女");
			}
		}

		if (email != null) {
			et_email.setText(email.trim());
		}

		if (phone != null) {
			et_phone.setText(phone.trim());
		}

		if (feeling != null) {
			et_feeling.setText(feeling.trim());
		}

		if (birthdate != null) {
			et_birthdate.setText(birthdate.trim());
		}
	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			ChangeMyInfoActivity.this.finish();
			break;

		case R.id.tv_change_info:
			// 获取到修改后的数据
			final String feeling = et_feeling.getText().toString().trim();
			final String nickname = et_nickname.getText().toString().trim();
			final String email = et_email.getText().toString().trim();
			String sexText = et_sex.getText().toString().trim();

			// 获取性别
			final String sex;
			// This is the reverse mapping: empty text sends "", 男 sends "1", and any other text,
			// not only 女, sends "2".
			if (sexText.length() == 0) {
				sex = "";
			} else {
				if (et_sex.getText().toString().trim().equals("男")) {
					sex = "1";
				} else {
					sex = "2";
				}
			}
			final String phone = et_phone.getText().toString().trim();
			final String birthdate = et_birthdate.getText().toString().trim();

			// The message is filled on the worker thread and posted through the handler, so the
			// toast and finish() run on the main thread.
			final Message msg = new Message();
			new Thread() {
				public void run() {
					// 获取UserEngine
					UserEngine loginEngine = BeanFactory
							.getImpl(UserEngine.class);

					// 修改用户信息
					final boolean isSucceed = loginEngine.modifyuser(
							GloableParameters.username, nickname, sex,
							birthdate, email, phone, feeling);

					if (isSucceed) {
						msg.what = CHANGE_INFO_SUCCEED;
						// The cached user info changes only after the server reports success, so
						// it keeps matching the saved data.
						GloableParameters.userInfo.setNickname(nickname);
						GloableParameters.userInfo.setSex(sex);
						GloableParameters.userInfo.setBirthdate(birthdate);
						GloableParameters.userInfo.setEmail(email);
						GloableParameters.userInfo.setPhone(phone);
						GloableParameters.userInfo.setFeeling(feeling);
						msg.obj = "修改信息成功";
					} else {
						msg.what = CHANGE_INFO__ERROR;
						msg.obj = "修改信息失败";
					}

					handler.sendMessage(msg);

				};
			}.start();
			break;
		}
	}

}

package com.telmelia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.MD5Util;
import com.telmelia.util.ToastUtil;

public class ChangePasswordActivity extends Activity implements OnClickListener {

	private EditText et_password, et_new_password, et_new_affirm_passwrd;
	private ImageView iv_title_back;
	private TextView tv_change_password;
	private static final int CHANGE_PASSWORD_SUCCEED = 7;
	private static final int CHANGE_PASSWORD_ERROR = 8;
	private SharedPreferences sp;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case CHANGE_PASSWORD_SUCCEED:
				ToastUtil.show(getApplicationContext(), (String) msg.obj);
				ChangePasswordActivity.this.finish();
				break;
			case CHANGE_PASSWORD_ERROR:
				ToastUtil.show(getApplicationContext(), (String) msg.obj);
				break;
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		this.initView();
		// The "login" file keeps the MD5 of the current password under "password".
		sp = this.getSharedPreferences("login", MODE_PRIVATE);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_change_password = (TextView) findViewById(R.id.tv_change_password);
		tv_change_password.setOnClickListener(this);

		et_password = (EditText) findViewById(R.id.et_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_new_affirm_passwrd = (EditText) findViewById(R.id.et_new_affirm_passwrd);
	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			ChangePasswordActivity.this.finish();
			break;
		case R.id.tv_change_password:
			// 获取到密码栏的信息和确认密码的信息
			final String oldPassword = et_password.getText().toString().trim();
			final String newPassword = et_new_password.getText().toString()
					.trim();
			final String affirmNewPassword = et_new_affirm_passwrd.getText()
					.toString().trim();

			// 校验旧密码
			if (oldPassword.length() == 0) {
				ToastUtil.show(this.getApplicationContext(), "原密码不能为空");
				return;
			}

			// 校验密码
			if (newPassword.length() == 0) {
				ToastUtil.show(this.getApplicationContext(), "新密码不能为空");
				return;
			} else if (!newPassword.matches("^\\w{6,16}$")) {
				ToastUtil.show(this.getApplicationContext(), "新密码不符合规则");
				return;
			}

			// 校验确认密码
			if (affirmNewPassword.length() == 0) {
				ToastUtil.show(this.getApplicationContext(), "确认密码不能空");
				return;
			} else if (!newPassword.equals(affirmNewPassword)) {
				ToastUtil.show(this.getApplicationContext(), "新密码两次输入不一致");
				return;
			}

			// 校验原密码是否正确
			if (!MD5Util.encode(oldPassword).equals(
					sp.getString("password", ""))) {
				// 显示说原密码错误
				ToastUtil.show(this, "原密码输入错误");
				return;
			}

			final Message msg = new Message();
			new Thread() {
				public void run() {
					// 获取UserEngine
					UserEngine loginEngine = BeanFactory
							.getImpl(UserEngine.class);

					// 提交修改密码请求
					final boolean isSucceed = loginEngine.midifypassword(
							GloableParameters.username,
							MD5Util.encode(newPassword),
							MD5Util.encode(oldPassword));
					if (isSucceed) {
						
						//修改原密码
						ChangePasswordActivity.this.sp.edit().putString("password",
								MD5Util.encode(newPassword)).commit();
						
						msg.what = CHANGE_PASSWORD_SUCCEED;
						msg.obj = "密码修改成功";
					} else {
						msg.what = CHANGE_PASSWORD_ERROR;
						msg.obj = "密码修改失败";
					}

					// The result goes back through the handler because toasts and finish() must
					// run on the main thread.
					handler.sendMessage(msg);

				};
			}.start();
			break;
		}
	}
}

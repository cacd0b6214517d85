/*
 * Registers a new account. It checks the username, password and confirmation on the device, then
 * sends the username and the MD5 of the password to UserEngine.reguser on a worker thread. The
 * handler turns the status it gets back into a toast and closes the screen on success. A checkbox
 * switches both password fields between hidden and visible. The forgot-password and agreement
 * links only show a toast.
 */
package com.telmelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.MD5Util;
import com.telmelia.util.ToastUtil;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity implements View.OnClickListener{

	private ImageView iv_title_back;
	private EditText et_username;
	private EditText et_password;
	private EditText et_affirm_password;
	private CheckBox cb_show_password;
	private Button but_register;
	private TextView tv_agreement;
	private TextView tv_forget_password;
	/**
	 * Values for Message.what, sent from the registration thread to the handler.
	 */
	private static final int REGISTER_SUCCEED = 3;
	private static final int REGISTER_ERROR = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		initView();
		
	}
	
	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_affirm_password = (EditText) findViewById(R.id.et_affirm_password);
		cb_show_password = (CheckBox) findViewById(R.id.cb_show_password);
		// Applies the same input type to both password fields and puts the cursor back at the end
		// of the existing text in each.
		cb_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("RegisterActivity", String.valueOf(isChecked));
				if(isChecked){
					et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable_pwd = et_password.getText();
					Selection.setSelection(etable_pwd, etable_pwd.length());
					
					et_affirm_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable_affirm_pwd = et_affirm_password.getText();
					Selection.setSelection(etable_affirm_pwd, etable_affirm_pwd.length());
				}else{
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable_pwd = et_password.getText();
					Selection.setSelection(etable_pwd, etable_pwd.length());
					
					et_affirm_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable_affirm_pwd = et_affirm_password.getText();
					Selection.setSelection(etable_affirm_pwd, etable_affirm_pwd.length());
				}
			}
		});
		
		but_register = (Button) findViewById(R.id.but_register);
		but_register.setOnClickListener(this);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		tv_agreement.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_forget_password:
			ToastUtil.show(getApplicationContext(), "忘记密码");
			break;
		case R.id.but_register:
			// Inputs are trimmed before checking, so leading and trailing spaces never count
			// toward the length limit.
			final String username = et_username.getText().toString().trim();
			final String password = et_password.getText().toString().trim();
			String affirmPassword = et_affirm_password.getText().toString().trim();
			if(username.length() == 0){
				ToastUtil.show(getApplicationContext(), "用户名不能为空");
				break;
			}
			// \w{6,16} accepts 6 to 16 letters, digits or underscores. For example, "abc_12"
			// passes, while "abc" (too short) and "ab cd12" (contains a space) fail.
			if(!username.matches("^\\w{6,16}$")){
				ToastUtil.show(getApplicationContext(), "用户名不符合规范:6~16位数字、字母、下划线组合");
				break;
			}
			if(password.length() == 0){
				ToastUtil.show(getApplicationContext(), "密码不能为空");
				break;
			}
			if(!password.matches("^\\w{6,16}$")){
				ToastUtil.show(getApplicationContext(), "密码不符合规范:6~16位数字、字母、下划线组合");
				break;
			}
			if(affirmPassword.length() == 0){
				ToastUtil.show(getApplicationContext(), "确认密码不能为空");
				break;
			}
			if(!affirmPassword.matches("^\\w{6,16}$")){
				ToastUtil.show(getApplicationContext(), "确认密码不符合规范:6~16位数字、字母、下划线组合");
				break;
			}
			// Compared only after both passwords pass the format check, so the mismatch toast
			// appears only for well-formed input.
			if(!password.equals(affirmPassword)){
				ToastUtil.show(getApplicationContext(), "两次输入密码不一致");
				break;
			}
			// Declared final so the worker thread can fill it in. Each click creates a new
			// Message, so repeated clicks do not share one.
			final Message msg = new Message();
			new Thread(){
				public void run() {
					UserEngine loginEngine = BeanFactory.getImpl(UserEngine.class);
					// The password is hashed with MD5Util.encode before it is sent. Status 1 means
					// registered, 2 means failure and 3 means the name is taken; any other value
					// leaves what at 0, which the handler ignores.
					int status = loginEngine.reguser(username, MD5Util.encode(password));
					if(status == 1){
						//注册成功
						msg.what = REGISTER_SUCCEED;
						// Stores the new username globally for use after this screen closes.
						GloableParameters.username = username;
					}else if(status == 2){
						//注册失败
						msg.what = REGISTER_ERROR;
						msg.obj = "注册失败";
					}else if(status == 3){
						//注册失败,已存在
						msg.what = REGISTER_ERROR;
						msg.obj = "用户名已存在";
					}
					handler.sendMessage(msg);
				};
			}.start();
			
			break;
		case R.id.tv_agreement:
			ToastUtil.show(getApplicationContext(), "注册协议");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Runs on the main thread, so it can show toasts and finish the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTER_SUCCEED:
				ToastUtil.show(getApplicationContext(), "注册成功");
				finish();
				break;
			case REGISTER_ERROR:
				// For errors, obj holds the message text set by the worker thread.
				ToastUtil.show(getApplicationContext(), String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		};
	};
	
}

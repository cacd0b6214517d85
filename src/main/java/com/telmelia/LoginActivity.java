/*
 * Signs the user in either with a typed username and password, which are MD5-hashed and checked by
 * a UserEngine on a worker thread, or through QQ or Weibo authorization, whose access token is
 * exchanged for an account on another worker thread. Both paths end by posting LOGIN_SUCCEED or
 * LOGIN_ERROR to the shared handler. On the main thread the handler dismisses the wait dialog and,
 * on success, opens MyInfoActivity and finishes this screen. A successful login saves the
 * credentials in the "login" preferences, and onCreate replays them so a returning user is logged
 * in automatically.
 */
package com.telmelia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelia.domain.UserInfo;
import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.GloableParametersUtil;
import com.telmelia.util.MD5Util;
import com.telmelia.util.ShowWaitDialog;
import com.telmelia.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;
import java.util.Set;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener
{
	/**
	 * Assigned in onCreate before any login thread starts, so both worker threads can write to it.
	 */
	private SharedPreferences sp;
	private ImageView iv_title_back;// 返回按钮
	private EditText et_username, et_password;// 用户名||密码框
	private Button but_login;// 登录按钮
	private LinearLayout ll_qq_login, ll_weibo_login;
	private TextView tv_register, tv_forget_password;
	private static final String TAG = "LoginActivity";
	/**
	 * Type codes handed to loginByOther so the server knows which platform issued the token.
	 */
	private static final String QQ_AUTHORIZATION_TYPE = "1";
	private static final String WEIBO_AUTHORIZATION_TYPE = "2";
	/**
	 * Handler message codes: 1 and 2 end a login attempt, while 9 to 12 report how the platform
	 * authorization went.
	 */
	private static final int LOGIN_SUCCEED = 1;
	private static final int LOGIN_ERROR = 2;
	private static final int AUTHORIZATION_QQ_SUCCEED = 9;
	private static final int AUTHORIZATION_QQ_ERROR = 10;
	private static final int AUTHORIZATION_WEIBO_SUCCEED = 11;
	private static final int AUTHORIZATION_WEIBO_ERROR = 12;
	/**
	 * Created on the main thread, so worker threads and platform callbacks route all dialog, toast
	 * and navigation work through it.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case LOGIN_SUCCEED:
				ShowWaitDialog.dismiss();
				Log.d(TAG, "login succeed");
				ToastUtil.show(getApplicationContext(), (String) msg.obj);
				// 登录ok，进入个人中心
				startActivity(new Intent(LoginActivity.this, MyInfoActivity.class));
				LoginActivity.this.finish();
				break;
			case LOGIN_ERROR:
				ShowWaitDialog.dismiss();
				ToastUtil.show(getApplicationContext(), (String) msg.obj);
				break;
			// Authorization has only confirmed the platform account. Fetching platform info comes
			// next, and the listener carries the type, so a QQ token is later sent with "1". The
			// dialog opened here stays up until a LOGIN_SUCCEED or LOGIN_ERROR arrives.
			case AUTHORIZATION_QQ_SUCCEED:
				// 弹出等待框
				ShowWaitDialog.show(LoginActivity.this, "正在授权登录QQ,请稍候...");
				// 获取用户信息
				GloableParameters.mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new MyUMDataListener(QQ_AUTHORIZATION_TYPE));
				break;
			case AUTHORIZATION_QQ_ERROR:
				ToastUtil.show(LoginActivity.this, "qq授权失败");
				break;
			case AUTHORIZATION_WEIBO_SUCCEED:
				// 弹出等待框
				ShowWaitDialog.show(LoginActivity.this, "正在授权登录weibo,请稍候...");
				// 获取用户信息
				GloableParameters.mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new MyUMDataListener(WEIBO_AUTHORIZATION_TYPE));
				break;
			case AUTHORIZATION_WEIBO_ERROR:
				ToastUtil.show(LoginActivity.this, "weibo授权失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		// 读取登录时输入的用户名密码，登录成功才将用户名密码的值保存在sp中，保证保存的用户名和密码是正确的
		sp = getSharedPreferences("login", MODE_PRIVATE);
		String username = sp.getString("username", null);
		String password = sp.getString("password", null);
		// Both values must exist. The saved password is the value login() last received, the MD5
		// hash for typed logins, so it is passed on without hashing again.
		if (username != null && password != null)
		{
			this.et_username.setText(username);
			login(username, password);
		}
	}

	@Override
	protected void onResume()
	{
		// 恢复界面时将全局用户名放置到用户名输入框中
		if (GloableParameters.username != null)
		{
			this.et_username.setText(GloableParameters.username);
		}
		super.onResume();
	}

	private void initView()
	{
		this.iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		this.iv_title_back.setOnClickListener(this);
		// 用户名输入框
		this.et_username = (EditText) findViewById(R.id.et_username);
		// 密码输入框
		this.et_password = (EditText) findViewById(R.id.et_password);
		// 登录按钮
		this.but_login = (Button) findViewById(R.id.but_login);
		this.but_login.setOnClickListener(this);
		this.ll_qq_login = (LinearLayout) findViewById(R.id.ll_qq_login);
		this.ll_weibo_login = (LinearLayout) findViewById(R.id.ll_weibo_login);
		this.ll_qq_login.setOnClickListener(this);
		this.ll_weibo_login.setOnClickListener(this);
		this.tv_register = (TextView) findViewById(R.id.tv_register);
		this.tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		this.tv_register.setOnClickListener(this);
		this.tv_forget_password.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_title_back:// 返回
			finish();
			break;
		case R.id.but_login:// 登录
			// 得到输入的用户名和密码
			String username = this.et_username.getText().toString().trim();
			String password = this.et_password.getText().toString().trim();
			// 非空验证
			if (username.length() == 0)
			{
				ToastUtil.show(getApplicationContext(), "用户名不能为空");
				return;
			} else if (password.length() == 0)
			{
				ToastUtil.show(getApplicationContext(), "密码不能为空");
				return;
			}
			// 进行了MD5的加密
			password = MD5Util.encode(password);
			// 调用登录的方法
			login(username, password);
			break;
		case R.id.ll_qq_login:
			// The result arrives later in MyUMAuthListener.onComplete. Weibo uses the same
			// listener, which tells the platforms apart by its platform argument.
			GloableParameters.mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, new MyUMAuthListener());
			break;
		case R.id.ll_weibo_login:
			GloableParameters.mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new MyUMAuthListener());
			break;
		case R.id.tv_register:
			// 跳转到注册界面
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forget_password:
			// 跳转到忘记密码界面
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 登录的方法
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void login(String username, String password)
	{
		// Returns at once; the outcome comes back through the handler, which also closes the
		// dialog opened here.
		Log.d(TAG, "username:" + username);
		// 弹出等待框
		ShowWaitDialog.show(this, "正在登录");
		// 开启子线程进行链接网络
		LoginThread loginThread = new LoginThread(username, password);
		loginThread.start();
	}

	/**
	 * 登录的线程
	 */
	private class LoginThread extends Thread
	{
		// 用户名||密码
		private String username, password;
		private Message msg;

		/**
		 * 构造方法
		 * 
		 * @param username
		 *            用户名
		 * @param password
		 *            密码
		 */
		public LoginThread(String username, String password)
		{
			this.username = username;
			this.password = password;
		}

		public void run()
		{
			// The network call runs here because the main thread must not block. Exactly one
			// message is sent per run, so the dialog is always dismissed.
			msg = new Message();
			// 拿到接口
			UserEngine loginEngine = BeanFactory.getImpl(UserEngine.class);
			UserInfo userInfo = loginEngine.login(username, password);
			if (userInfo != null && userInfo.getStatus())
			{
				// 登录ok啦
				sp.edit().putString("username", username).putString("password", password).putBoolean("islogin", true).commit();
				// 初始化全局变量
				GloableParametersUtil.setLoginData(true, username, userInfo);
				msg.what = LOGIN_SUCCEED;
				msg.obj = "登录成功";
			} else
			{
				// 登录失败
				msg.what = LOGIN_ERROR;
				msg.obj = "登录失败";
			}
			// 发送等待框结束
			handler.sendMessage(msg);
		}
	}

	/**
	 * 授权登录的线程，发送获取到的授权标示，进行网络登录
	 */
	private class AuthorizationLoginThreand extends Thread
	{
		String type, thirdcode;

		/**
		 * 构造函数
		 * 
		 * @param type
		 *            授权类型 1 qq授权登录 2 weibo授权登录
		 * @param thirdcode
		 *            第三方登录后返回的凭证
		 */
		public AuthorizationLoginThreand(String type, String thirdcode)
		{
			super();
			this.type = type;
			this.thirdcode = thirdcode;
		}

		@Override
		public void run()
		{
			Message msg = new Message();
			// 接口对象
			UserEngine loginEngine = BeanFactory.getImpl(UserEngine.class);
			// 去服务器登录|注册
			UserInfo userInfo = loginEngine.loginByOther(type, thirdcode);
			if (userInfo != null && userInfo.getStatus())
			{
				// 登录ok啦
				sp.edit().putString("username", userInfo.getUsername()).putString("password", userInfo.getPassword()).putBoolean("islogin", true).commit();
				// 初始化全局变量
				GloableParametersUtil.setLoginData(true, userInfo.getUsername(), userInfo);
				msg.what = LOGIN_SUCCEED;
				msg.obj = "登录成功";
			} else
			{
				// 登录失败
				msg.what = LOGIN_ERROR;
				msg.obj = "登录失败";
			}
			// 发送等待框结束
			handler.sendMessage(msg);
		}
	}

	/**
	 * 授权监听
	 */
	private class MyUMAuthListener implements SocializeListeners.UMAuthListener
	{
		/**
		 * Sends no message. The wait dialog is shown only after authorization succeeds, so there
		 * is nothing to dismiss on error or cancel.
		 */
		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform)
		{
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform)
		{
			Message msg = new Message();
			// Any platform other than QQ is treated as Weibo. A result counts as authorized only
			// when the bundle has a non-empty "uid".
			if (platform == SHARE_MEDIA.QQ)
			{
				if (value != null && !TextUtils.isEmpty(value.getString("uid")))
				{
					Toast.makeText(LoginActivity.this, "qq授权成功.", Toast.LENGTH_SHORT).show();
					msg.what = AUTHORIZATION_QQ_SUCCEED;
				} else
				{
					Toast.makeText(LoginActivity.this, "qq授权失败", Toast.LENGTH_SHORT).show();
					msg.what = AUTHORIZATION_QQ_ERROR;
				}
			} else
			{
				if (value != null && !TextUtils.isEmpty(value.getString("uid")))
				{
					Toast.makeText(LoginActivity.this, "weibo授权成功.", Toast.LENGTH_SHORT).show();
					msg.what = AUTHORIZATION_WEIBO_SUCCEED;
				} else
				{
					msg.what = AUTHORIZATION_WEIBO_ERROR;
				}
			}
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform)
		{

		}

		@Override
		public void onStart(SHARE_MEDIA platform)
		{
		}

	}

	/**
	 * 获取账户资料的第三方数据
	 */
	private class MyUMDataListener implements SocializeListeners.UMDataListener
	{
		// 判定是否为qq or weibo
		String type;

		public MyUMDataListener(String type)
		{
			super();
			this.type = type;
		}

		@Override
		public void onStart()
		{
			Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(int status, Map<String, Object> info)
		{
			// Every failure here posts LOGIN_ERROR, because the dialog opened at
			// AUTHORIZATION_*_SUCCEED is still showing and only that message closes it.
			if (status == 200 && info != null)
			{
				StringBuilder sb = new StringBuilder();
				Set<String> keys = info.keySet();
				for (String key : keys)
				{
					// 凭证不写入日志
					sb.append(key + "=" + ("access_token".equals(key) ? "***" : info.get(key).toString()) + "\r\n");
				}
				// On success the token and platform type go to AuthorizationLoginThreand, whose
				// message will close the dialog.
				String accessToken = (String) info.get("access_token");
				if (accessToken != null)
				{
					new AuthorizationLoginThreand(type, accessToken).start();
				} else
				{
					// 没有凭证: 结束等待框, 提示登录失败
					handler.obtainMessage(LOGIN_ERROR, "登录失败").sendToTarget();
				}
				Log.d("TestData", sb.toString());
			} else
			{
				Log.d("TestData", "发生错误：" + status);
				handler.obtainMessage(LOGIN_ERROR, "登录失败").sendToTarget();
			}
		}
	}
}

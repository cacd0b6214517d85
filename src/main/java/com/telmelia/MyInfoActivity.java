/*
 * Shows the signed-in user's profile from the shared GloableParameters.userInfo object and lets
 * the user open the edit-info and change-password screens, log out, or replace the avatar.
 * onCreate sends the user back to login when no user info is present; otherwise setData fills the
 * views, and it runs again on every resume. For a new avatar, tapping the icon opens
 * SelectPicPopupWindow, whose take and pick buttons call back into onClick. The camera or gallery
 * result arrives in onActivityResult, and uploadIcon starts MyUploadIconThread. That thread
 * reports to the main-thread handler, which closes the wait dialog and shows either the local
 * image or an error toast.
 */
package com.telmelia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.domain.UserInfo;
import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.GloableParametersUtil;
import com.telmelia.util.ImageUtils;
import com.telmelia.util.ShowWaitDialog;
import com.telmelia.util.ToastUtil;
import com.telmelia.view.smartview.SmartImageView;
import com.telmelia.view.views.SelectPicPopupWindow;

import java.io.File;

/**
 * 个人中心
 */
public class MyInfoActivity extends Activity implements View.OnClickListener{
	/**
	 * Holds the same object as GloableParameters.userInfo rather than a copy, so setData sees
	 * changes that are made through the global reference.
	 */
	private UserInfo userinfo;
	private ImageView iv_title_back;
	private ImageView tv_change_info;
	private SmartImageView iv_icon;
	private TextView tv_nickname;
	private TextView tv_sex;
	private TextView tv_email;
	private TextView tv_point;
	private TextView tv_phone;
	private TextView tv_feeling;
	private TextView tv_birthdate;
	private TextView tv_change_password;
	private Button but_logout;
	/**
	 * Set in onActivityResult before the upload starts; on success the handler reads it to show
	 * the local file without downloading it again.
	 */
	private String imagePath;
	/**
	 * Values for Message.what, sent from the upload thread to the handler.
	 */
	private static final int UPLOAD_ICON_SUCCEED = 13;
	private static final int UPLOAD_ICON_ERROR = 14;
	SelectPicPopupWindow menuWindow;
	/**
	 * Static, so the camera output URI set before the capture intent is launched can still be read
	 * in onActivityResult (request code 2).
	 */
	public static Uri fileUri;
	/**
	 * Lets the server avatar load only once per activity instance, so later onResume calls do not
	 * fetch it again or overwrite a newly uploaded image shown from the local file.
	 */
	private boolean isDownIcon = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		
		initView();
		
		//初始化数据
		if(GloableParameters.userInfo != null){
			userinfo = GloableParameters.userInfo;
		}else{
			ToastUtil.show(this, "登录异常，请重新登录");
			startActivity(new Intent(MyInfoActivity.this, LoginActivity.class));
			finish();
			return;
		}
		setData();
	}
	
	@Override
	protected void onResume() {
		// Also runs right after onCreate, so the first display fills the views twice; the avatar
		// part is skipped the second time because of isDownIcon.
		setData();
		super.onResume();
	}

	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_change_info = (ImageView) findViewById(R.id.tv_change_info);
		tv_change_info.setOnClickListener(this);
		iv_icon = (SmartImageView) findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_feeling = (TextView) findViewById(R.id.tv_feeling);
		tv_birthdate = (TextView) findViewById(R.id.tv_birthdate);
		tv_change_password = (TextView) findViewById(R.id.tv_change_password);
		tv_change_password.setOnClickListener(this);
		but_logout = (Button) findViewById(R.id.but_logout);
		but_logout.setOnClickListener(this);
		
	}

	private void setData() {
		String headerpic = userinfo.getHeaderpic();
		String username = userinfo.getUsername();
		String nickname = userinfo.getNickname();
		String sex = userinfo.getSex();
		String email = userinfo.getEmail();
		String point = userinfo.getPoint();
		String phone = userinfo.getPhone();
		String feeling = userinfo.getFeeling();
		String birthdate = userinfo.getBirthdate();
		// Requests a thumbnail by inserting "_s" before the last dot, e.g. "img/a.jpg" becomes
		// "img/a_s.jpg", and prefixes it with host_name plus "/".
		if(headerpic != null && !isDownIcon){
			int lastIndexOf = headerpic.lastIndexOf(".");
			StringBuffer sb = new StringBuffer(headerpic);
			sb.insert(lastIndexOf, "_s");
			Log.d("icon", sb.toString());
			iv_icon.setImageUrl(getString(R.string.host_name) + "/" + sb.toString());
			isDownIcon = true;
		}
		// Nickname falls back to username; if both are null the view keeps its previous text.
		if(nickname != null){
			tv_nickname.setText(nickname.trim());
		}else if(username != null){
			tv_nickname.setText(username.trim());
		}
		if(sex != null){
			// Sex is stored as a code: "1" shows 男, "2" shows 女, any other value clears the text,
			// and null leaves the view unchanged.
			if(sex.trim().equals("1")){
				tv_sex.setText("男");
			}else if(sex.trim().equals("2")){
				tv_sex.setText("女");
			}else{
				tv_sex.setText("");
			}
		}
		if(email != null){
			tv_email.setText(email.trim());
		}else{
			// A hint shows only while the view has no text.
			tv_email.setHint("您未设置邮箱");
		}
		if(point != null){
			tv_point.setText(point.trim());
		}else{
			tv_point.setText("0");
		}
		if(phone != null){
			tv_phone.setText(phone.trim());
		}else{
			tv_phone.setText("");
		}
		if(feeling != null){
			tv_feeling.setText(feeling.trim());
		}else{
			tv_feeling.setHint("记录您的心情，足迹...");
		}
		if(birthdate != null){
			tv_birthdate.setText(birthdate.trim());
		}else{
			tv_birthdate.setText("");
		}
		
	}
	

	@Override
	public void onClick(View v) {
		
		// The popup's own buttons also come through here, so it is closed before any action runs.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_change_info:
			startActivity(new Intent(MyInfoActivity.this, ChangeMyInfoActivity.class));
			break;
		case R.id.tv_change_password:
			startActivity(new Intent(MyInfoActivity.this, ChangePasswordActivity.class));
			break;
		case R.id.iv_icon:
			menuWindow = new SelectPicPopupWindow(this,this);
			//显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.iv_icon), //要显示的PopupWindow的父控件
			Gravity.BOTTOM, 0, 0);  //设置layout在PopupWindow中显示的位置
			break;
		// The server logout runs on a background thread and is not waited for; the local state is
		// cleared and login is opened at once.
		case R.id.but_logout:
			//通知服务器注销
			new Thread(){
				@Override
				public void run() {
					UserEngine loginEngine = BeanFactory.getImpl(UserEngine.class);
					loginEngine.logout(GloableParameters.username);
				}
			}.start();
			SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
			//1:判断登录标记,有密码则删除，保留username
			if(sp.contains("password")){
				// Only the password is removed, so the username stays for the next login; nothing
				// is cleared when no password was stored.
				sp.edit().remove("password").commit();
				sp.edit().putBoolean("islogin", false).commit();
				GloableParametersUtil.setLoginData(false, sp.getString("username", null), null);
			}
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		// The camera writes to the file behind fileUri instead of returning data; request code 2
		// tells onActivityResult to read that path.
		case R.id.btn_take_photo:
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// create a file to save the image
			fileUri = new ImageUtils(this).getOutputMediaFileUri();

			// set the image file name
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

			// start the image capture Intent
			startActivityForResult(takeIntent, 2);
			break;
		// Gallery selection uses request code 1; its result Intent is resolved to a file path by
		// ImageUtils.getImagePath.
		case R.id.btn_pick_photo:
			// 从相册中选取图片
			Intent pickIntent = new Intent();
			pickIntent.setType("image/*");
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(pickIntent, "选择图片"),1);  
			break;
		default:
				break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers are ignored, so no upload starts.
		if(RESULT_OK == resultCode){
			switch (requestCode) {
			case 1:
				imagePath = new ImageUtils(this).getImagePath(data);
				uploadIcon(imagePath);
				break;
			case 2:
				imagePath = fileUri.getPath();
				uploadIcon(imagePath);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper; that lets
	 * the worker thread's results touch views safely.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			ShowWaitDialog.dismiss();
			switch (msg.what) {
			case UPLOAD_ICON_SUCCEED:
				// Shows the uploaded local file, not the server copy.
				iv_icon.setImageDrawable(Drawable.createFromPath(imagePath));
				break;
			case UPLOAD_ICON_ERROR:
				ToastUtil.show(MyInfoActivity.this, "修改头像失败");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 上传头像
	 */
	private class MyUploadIconThread extends Thread{
		private String username;
		private File icon;
		public MyUploadIconThread(String username,File icon){
			this.username = username;
			this.icon = icon;
		}
		@Override
		public void run() {
			Message msg = new Message();
			UserEngine loginEngine = BeanFactory.getImpl(UserEngine.class);
			UserInfo userinfo = loginEngine.modifyhead(username, icon);
			// Success needs both a non-null reply and a true status. The returned headerpic is
			// copied into the global user info; the local userinfo hides the activity field of the
			// same name.
			if(userinfo != null && userinfo.getStatus()){
				//上传成功
				msg.what = UPLOAD_ICON_SUCCEED;
				GloableParameters.userInfo.setHeaderpic(userinfo.getHeaderpic());
			}else{
				//上传失败
				msg.what = UPLOAD_ICON_ERROR;
			}
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 上传头像到服务器
	 */
	private void uploadIcon(String imagePath){
		// The dialog stays open until the handler dismisses it on either result message.
		ShowWaitDialog.show(this, "正在上传头像，请稍后...");
		new MyUploadIconThread(GloableParameters.username,new File(imagePath)).start();
	}
	
}

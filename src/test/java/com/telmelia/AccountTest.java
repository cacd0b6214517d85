package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.MD5Util;
import com.telmelia.view.smartview.SmartImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** 账号: 注册, 登录 (自动登录, QQ/微博), 我的资料, 修改资料与密码, 头像, 注销, 忘记密码 */
public class AccountTest extends AppTestCase {

	@Test
	public void registerThenLogInFromTheMainScreenShowsMyInfo() throws Exception {
		MainActivity main = startApp();
		// Kept as a controller so the login screen can be paused and resumed later, as when
		// returning from register.
		ActivityController<LoginActivity> login = build(click(main, R.id.ibtn_buyme));
		RegisterActivity register = open(login.get(), R.id.tv_register);
		type(register, R.id.et_username, "acc_zhang");
		type(register, R.id.et_password, "123456");
		type(register, R.id.et_affirm_password, "123456");
		register.findViewById(R.id.but_register).performClick();
		waitToast("注册成功");
		assertTrue(register.isFinishing());
		// 回到登录界面: 用户名已填好, 输入密码登录
		login.pause().resume();
		assertEquals("acc_zhang", text(login.get(), R.id.et_username));
		type(login.get(), R.id.et_password, "123456");
		login.get().findViewById(R.id.but_login).performClick();
		// The login request runs off the main thread; this waits until it opens the personal
		// center.
		MyInfoActivity info = await(login.get());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.get().isFinishing());
		assertEquals("acc_zhang", GloableParameters.UserId);
		assertEquals("acc_zhang", text(info, R.id.tv_nickname));
		// A newly registered account shows sex 男 and 0 points.
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("0", text(info, R.id.tv_point));
	}

	@Test
	public void registerChecksItsInputAndRefusesATakenName() throws Exception {
		startApp();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each message is read straight after the click, so these checks happen before any
		// request; they run in this order.
		assertEquals("用户名不能为空", register(register, "", "", ""));
		// "li" is too short and "acc|li" has a character outside letters, digits and underscore.
		assertEquals("用户名不符合规范:6~16位数字、字母、下划线组合", register(register, "li", "", ""));
		assertEquals("用户名不符合规范:6~16位数字、字母、下划线组合", register(register, "acc|li", "", ""));
		assertEquals("密码不能为空", register(register, "acc_taken", "", ""));
		assertEquals("密码不符合规范:6~16位数字、字母、下划线组合", register(register, "acc_taken", "123", ""));
		assertEquals("密码不符合规范:6~16位数字、字母、下划线组合", register(register, "acc_taken", "123|456", ""));
		assertEquals("确认密码不能为空", register(register, "acc_taken", "123456", ""));
		assertEquals("确认密码不符合规范:6~16位数字、字母、下划线组合", register(register, "acc_taken", "123456", "12"));
		assertEquals("确认密码不符合规范:6~16位数字、字母、下划线组合", register(register, "acc_taken", "123456", "123|456"));
		assertEquals("两次输入密码不一致", register(register, "acc_taken", "123456", "654321"));
		// Registered through the engine directly, so the app's own request meets a taken name.
		BeanFactory.getImpl(UserEngine.class).reguser("acc_taken", MD5Util.encode("000000"));
		register(register, "acc_taken", "123456", "123456");
		waitToast("用户名已存在");
		// A refused registration keeps the screen open.
		assertFalse(register.isFinishing());
	}

	@Test
	public void logInChecksItsInputAndRefusesAWrongPassword() throws Exception {
		startApp();
		BeanFactory.getImpl(UserEngine.class).reguser("acc_wang", MD5Util.encode("123456"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.but_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_username, "acc_wang");
		login.findViewById(R.id.but_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "654321");
		login.findViewById(R.id.but_login).performClick();
		waitToast("登录失败");
		// A failed login opens nothing and leaves the login globals untouched.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(GloableParameters.isLogin);
		assertNull(GloableParameters.UserId);
	}

	@Test
	public void savedLoginLogsInByItselfOnTheNextStartUntilLogout() throws Exception {
		logIn(startApp(), "acc_zhao", "123456");
		// 下次启动 (新进程): 用户中心用保存的用户名和密码自动登录
		startFresh();
		MainActivity main = startApp();
		LoginActivity login = open(main, R.id.ibtn_buyme);
		MyInfoActivity info = await(login);
		assertEquals("acc_zhao", GloableParameters.UserId);
		assertEquals("acc_zhao", text(info, R.id.tv_nickname));
		// 注销: 删除密码, 保留用户名, 回到登录界面且不再自动登录
		LoginActivity again = open(info, R.id.but_logout);
		assertTrue(info.isFinishing());
		SharedPreferences sp = info.getSharedPreferences("login", Activity.MODE_PRIVATE);
		// Logout removes the password key entirely but keeps the user name.
		assertFalse(sp.contains("password"));
		assertEquals("acc_zhao", sp.getString("username", null));
		assertFalse(GloableParameters.isLogin);
		assertNull(GloableParameters.UserId);
		assertEquals("acc_zhao", text(again, R.id.et_username));
	}

	@Test
	public void qqAndWeiboLogInMakeTheirAccountOnceAndFindItAfterwards() throws Exception {
		MainActivity main = startApp();
		LoginActivity login = open(main, R.id.ibtn_buyme);
		login.findViewById(R.id.ll_qq_login).performClick();
		MyInfoActivity info = await(login);
		String qq = GloableParameters.UserId;
		// QQ accounts get a user id starting with "qq"; the second QQ login must reach the same
		// one.
		assertTrue(qq, qq.startsWith("qq"));
		assertEquals(qq, text(info, R.id.tv_nickname));
		// 再次用QQ登录: 同一个账号
		login = open(info, R.id.but_logout);
		login.findViewById(R.id.ll_qq_login).performClick();
		info = await(login);
		assertEquals(qq, GloableParameters.UserId);
		// 微博: 另一个账号; 保存的用户名和密码使下次启动自动登录
		login = open(info, R.id.but_logout);
		login.findViewById(R.id.ll_weibo_login).performClick();
		await(login);
		String weibo = GloableParameters.UserId;
		assertTrue(weibo, weibo.startsWith("weibo"));
		startFresh();
		// The last login, by Weibo, is what the restart logs in with.
		await(open(startApp(), R.id.ibtn_buyme));
		assertEquals(weibo, GloableParameters.UserId);
	}

	@Test
	public void changeInfoAndPasswordChecksTheOldOne() throws Exception {
		UserEngine users = BeanFactory.getImpl(UserEngine.class);
		ActivityController<MyInfoActivity> info = logIn(startApp(), "acc_li", "123456");
		ChangeMyInfoActivity change = open(info.get(), R.id.tv_change_info);
		assertEquals("男", text(change, R.id.et_sex));
		type(change, R.id.et_nickname, "小李");
		type(change, R.id.et_sex, "女");
		type(change, R.id.et_email, "li@example.com");
		type(change, R.id.et_phone, "13800000000");
		type(change, R.id.et_birthdate, "1990-01-01");
		type(change, R.id.et_feeling, "开心");
		change.findViewById(R.id.tv_change_info).performClick();
		waitToast("修改信息成功");
		assertTrue(change.isFinishing());
		info.pause().resume();
		assertEquals("小李", text(info.get(), R.id.tv_nickname));
		assertEquals("女", text(info.get(), R.id.tv_sex));
		assertEquals("li@example.com", text(info.get(), R.id.tv_email));
		assertEquals("13800000000", text(info.get(), R.id.tv_phone));
		// The mood is not shown on the personal center, so it is checked through the engine.
		assertEquals("开心", users.login("acc_li", MD5Util.encode("123456")).getFeeling());

		ChangePasswordActivity password = open(info.get(), R.id.tv_change_password);
		// These messages appear without waiting, including the wrong-old-password one, so the old
		// password is checked locally first.
		assertEquals("原密码不能为空", changePassword(password, "", "", ""));
		assertEquals("新密码不能为空", changePassword(password, "123456", "", ""));
		assertEquals("新密码不符合规则", changePassword(password, "123456", "abc", ""));
		assertEquals("新密码不符合规则", changePassword(password, "123456", "abc|def", ""));
		assertEquals("确认密码不能空", changePassword(password, "123456", "abcdef", ""));
		assertEquals("新密码两次输入不一致", changePassword(password, "123456", "abcdef", "abcdeg"));
		assertEquals("原密码输入错误", changePassword(password, "111111", "abcdef", "abcdef"));
		changePassword(password, "123456", "abcdef", "abcdef");
		waitToast("密码修改成功");
		assertTrue(password.isFinishing());
		// The saved password becomes the MD5 of the new one.
		assertEquals(MD5Util.encode("abcdef"), password.getSharedPreferences("login", Activity.MODE_PRIVATE).getString("password", null));
		assertTrue(users.login("acc_li", MD5Util.encode("abcdef")).getStatus());
		assertFalse(users.login("acc_li", MD5Util.encode("123456")).getStatus());
		// 密码已在别处改过: 后台核对原密码, 拒绝
		users.midifypassword("acc_li", MD5Util.encode("elsewhere"), MD5Util.encode("abcdef"));
		password = open(info.get(), R.id.tv_change_password);
		changePassword(password, "abcdef", "ghijkl", "ghijkl");
		waitToast("密码修改失败");
		assertFalse(password.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newHeadPictureFromTheCameraOrTheGalleryIsUploadedAndShown() throws Exception {
		MyInfoActivity info = logIn(startApp(), "acc_sun", "123456").get();
		ImageView icon = (ImageView) info.findViewById(R.id.iv_icon);
		// 拍照: 相机把照片写到给它的文件
		icon.performClick();
		info.menuWindow.getContentView().findViewById(R.id.btn_take_photo).performClick();
		IntentForResult take = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a red picture to the file the camera intent names, as a camera would.
		png(new File(output.getPath()), Color.RED);
		shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK, null);
		// Upload finished once the user info has a picture address.
		waitFor(() -> GloableParameters.userInfo.getHeaderpic() != null);
		idle();
		assertEquals(Color.RED, pixel(icon));
		String camera = GloableParameters.userInfo.getHeaderpic();
		// 相册: 选中的图片以 content:// 返回
		icon.performClick();
		info.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		File blue = png(new File(info.getCacheDir(), "gallery.png"), Color.BLUE);
		shadowOf(info.getContentResolver()).registerInputStream(picked, new FileInputStream(blue));
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Done when the picture address differs from the camera upload's.
		waitFor(() -> !camera.equals(GloableParameters.userInfo.getHeaderpic()));
		idle();
		assertEquals(Color.BLUE, pixel(icon));
		// 再进个人中心: SmartImageView 从后台取上传的小图
		MyInfoActivity later = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		ImageView shown = (ImageView) later.findViewById(R.id.iv_icon);
		waitFor(() -> shown.getDrawable() != null);
		assertEquals(Color.BLUE, pixel(shown));
	}

	/** 性别留空保存: 存为空, 个人中心也不显示男或女 */
	@Test
	public void anEmptySexIsSavedEmpty() throws Exception {
		ActivityController<MyInfoActivity> info = logIn(startApp(), "acc_qian", "123456");
		ChangeMyInfoActivity change = open(info.get(), R.id.tv_change_info);
		type(change, R.id.et_sex, "");
		change.findViewById(R.id.tv_change_info).performClick();
		waitToast("修改信息成功");
		info.pause().resume();
		assertEquals("", text(info.get(), R.id.tv_sex));
		assertEquals("", BeanFactory.getImpl(UserEngine.class).login("acc_qian", MD5Util.encode("123456")).getSex());
	}

	/** 连点两下注册 (第一个请求还没回来): 两个请求各有自己的结果 */
	@Test
	public void registerTappedTwice() throws Exception {
		startApp();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_username, "acc_twice");
		type(register, R.id.et_password, "123456");
		type(register, R.id.et_affirm_password, "123456");
		// Two toasts: one success and one "name taken".
		tapTwice(register, R.id.but_register, 2); // 注册成功, 用户名已存在
	}

	/** 连点两下修改密码: 一次成功, 一次因原密码已改而失败 */
	@Test
	public void changePasswordTappedTwice() throws Exception {
		ChangePasswordActivity password = open(logIn(startApp(), "acc_zhou", "123456").get(), R.id.tv_change_password);
		type(password, R.id.et_password, "123456");
		type(password, R.id.et_new_password, "abcdef");
		type(password, R.id.et_new_affirm_passwrd, "abcdef");
		tapTwice(password, R.id.tv_change_password, 2);
	}

	/** 连点两下修改资料: 两次都成功 */
	@Test
	public void changeInfoTappedTwice() throws Exception {
		tapTwice(open(logIn(startApp(), "acc_wu", "123456").get(), R.id.tv_change_info), R.id.tv_change_info, 2);
	}

	/** 连点两下QQ登录: 两次授权各自登录 (每次三个提示: 授权成功, 获取平台数据, 登录成功) */
	@Test
	public void qqLogInTappedTwice() throws Exception {
		// Six toasts: three for each tap.
		tapTwice(open(startApp(), R.id.ibtn_buyme), R.id.ll_qq_login, 6);
	}

	/** 头像框先后要两张图, 先要的那张后下载完: 显示后要的那张 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureThatArrivesLateDoesNotCoverTheNewerOne() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] red = Files.readAllBytes(png(new File(context.getCacheDir(), "old.png"), Color.RED).toPath());
		byte[] blue = Files.readAllBytes(png(new File(context.getCacheDir(), "new.png"), Color.BLUE).toPath());
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		// Port 0 picks any free port; the pooled executor lets the new request be answered while
		// the old one is held.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			boolean old = ex.getRequestURI().getPath().equals("/old.png");
			if (old) {
				// Signals the old request arrived, then holds its answer until released or 10 s
				// pass.
				asked.countDown();
				try {
					answer.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
			ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, (old ? red : blue).length);
			ex.getResponseBody().write(old ? red : blue);
			ex.close();
		});
		server.start();
		try {
			String host = "http://127.0.0.1:" + server.getAddress().getPort();
			SmartImageView view = new SmartImageView(context);
			view.setImageUrl(host + "/old.png");
			// Ensures the old download is in flight before the newer request, so it finishes last.
			asked.await(10, TimeUnit.SECONDS);
			view.setImageUrl(host + "/new.png");
			waitFor(() -> view.getDrawable() != null);
			// Only now the old picture is sent, after the new one is shown.
			answer.countDown();
			// 等旧图的下载线程做完 (它的显示已交给主线程)
			waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
					.noneMatch(frame -> frame.getClassName().startsWith(SmartImageView.class.getName())));
			// Runs the old download's posted update, which must be ignored.
			idle();
			assertEquals(Color.BLUE, pixel(view));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void forgetPasswordOpensFromTheLoginScreenAndGoesBack() throws Exception {
		LoginActivity login = open(startApp(), R.id.ibtn_buyme);
		ForgetPasswordActivity forget = open(login, R.id.tv_forget_password);
		assertTrue(text(forget, R.id.tv_show_text).contains("忘记了密码"));
		forget.findViewById(R.id.back).performClick();
		assertTrue(forget.isFinishing());
	}

	/** 注册账号, 从主界面的用户中心登录, 返回打开的个人中心 */
	static ActivityController<MyInfoActivity> logIn(MainActivity main, String name, String password) throws Exception {
		// Registered through the engine first so the login succeeds.
		BeanFactory.getImpl(UserEngine.class).reguser(name, MD5Util.encode(password));
		LoginActivity login = open(main, R.id.ibtn_buyme);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.but_login).performClick();
		// Peek leaves the intent in place for the get below to take.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return build(shadowOf(login).getNextStartedActivity());
	}

	/** 点击 from 上的 id, 建起它打开的界面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		return (T) build(click(from, id)).get();
	}

	/** 点击 from 上的 id, 返回它打开界面的 intent */
	static Intent click(Activity from, int id) {
		from.findViewById(id).performClick();
		// Runs main-thread work queued by the click before reading what it started.
		idle();
		// Takes the intent off the queue; null if the click opened nothing, which makes build
		// fail.
		return shadowOf(from).getNextStartedActivity();
	}

	/** 等后台线程做完后 from 打开的界面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T await(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return (T) build(shadowOf(from).getNextStartedActivity()).get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> build(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	/** 连点两下 id, 等两个请求的提示共 toasts 个; 后台线程不能抛出异常 (如同一个 Message 发两次) */
	private static void tapTwice(Activity activity, int id, int toasts) throws Exception {
		// An array so the handler lambda can write into it.
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Catches exceptions thrown on background threads; the previous handler is restored in
		// finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			// Cleared so the count covers only these two taps.
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			activity.findViewById(id).performClick();
			// Stops early on a crash instead of waiting out the timeout.
			waitFor(() -> crash[0] != null || ShadowToast.shownToastCount() >= toasts);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertNull(crash[0]);
	}

	static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so a later wait for the same text does not match this toast.
		ShadowToast.reset();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String register(RegisterActivity register, String name, String password, String affirm) {
		type(register, R.id.et_username, name);
		type(register, R.id.et_password, password);
		type(register, R.id.et_affirm_password, affirm);
		register.findViewById(R.id.but_register).performClick();
		// Read at once, so only messages shown synchronously by validation are seen here.
		return ShadowToast.getTextOfLatestToast();
	}

	private static String changePassword(ChangePasswordActivity activity, String old, String password, String affirm) {
		type(activity, R.id.et_password, old);
		type(activity, R.id.et_new_password, password);
		type(activity, R.id.et_new_affirm_passwrd, affirm);
		activity.findViewById(R.id.tv_change_password).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static File png(File file, int color) throws Exception {
		// 8×8 pixels of one colour; pixel() reads the middle at (4, 4).
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static int pixel(ImageView view) {
		// Assumes the image was set as a bitmap drawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4);
	}
}

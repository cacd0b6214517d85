package com.telmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.telmelia.util.MyFragmentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;

import backend.BackendServer;

/**
 * 测试的共同起点: 后台替身已启动 (时钟定在 08:30), 应用的静态状态回到进程刚启动时的样子
 * (Robolectric 在测试之间保留静态字段, 真机上每次启动都是新进程)。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTestCase.DeviceSleep.class, ReceiverOuterContext.class })
public abstract class AppTestCase {

	/**
	 * 后台线程里的 SystemClock.sleep 像在设备上一样真的等待 (Robolectric 默认只拨动模拟时钟,
	 * 使 "每 15 秒刷新" 之类的循环变成不停地发请求); 主线程里仍只拨动模拟时钟。
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class DeviceSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// On the main thread only the simulated clock moves, so posted delays still come
				// due.
				ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
				return;
			}
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can see it.
				Thread.currentThread().interrupt();
			}
		}
	}
	// Static, so values captured by the first test are reused by every later one.
	private static Map<Field, Object> firstValues;
	/** 本测试中创建、还没销毁的界面 */
	private final List<Activity> alive = new ArrayList<Activity>();

	@Before
	public void trackActivities() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				alive.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				alive.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}
		});
	}

	/** 测试结束时像退出应用一样停止并销毁还开着的界面, 它们的刷新线程才停下, 不影响下一个测试 */
	@After
	public void closeActivities() {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Copied because destroy callbacks remove entries from alive while this loop runs.
		for (Activity activity : new ArrayList<Activity>(alive)) {
			try {
				instrumentation.callActivityOnStop(activity);
				instrumentation.callActivityOnDestroy(activity);
			} catch (RuntimeException e) {
				// 生命周期已走了一半的界面: 不再管它
			}
		}
	}

	@Before
	public void startFresh() throws Exception {
		System.setProperty("backend.clock", "08:30");
		// 像设备上一样, 每个 Activity 有自己的 ContextImpl (其 outer context 即该 Activity), 见 ReceiverOuterContext
		System.setProperty("robolectric.createActivityContexts", "true");
		BackendServer.start();
		// 设备上的每段铃声都能播放
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (firstValues == null) {
			firstValues = new HashMap<Field, Object>();
			for (Class<?> type : new Class<?>[] { GloableParameters.class, MyFragmentManager.class }) {
				for (Field field : type.getDeclaredFields()) {
					// Final fields cannot be set back, so they are not captured.
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						firstValues.put(field, field.get(null));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> entry : firstValues.entrySet()) {
			// A captured collection is emptied rather than the field being set.
			if (entry.getValue() instanceof Collection) {
				((Collection<?>) entry.getValue()).clear();
			} else if (entry.getValue() != MyFragmentManager.getInstence()) {
				entry.getKey().set(null, entry.getValue());
			}
		}
	}

	/** 启动应用: 清单里的启动界面 */
	protected static MainActivity startApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** 界面上一个 TextView 的文字 */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等后台线程 (网络请求) 做完: 反复执行主线程的消息, 直到条件成立, 最多 10 秒 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Ten seconds in nanoseconds.
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			// Runs what background threads posted to the main thread before each check.
			idle();
			if (done.call()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			// Real sleep gives background threads time to progress.
			Thread.sleep(20);
		}
	}

	/** 让模拟时钟走过 ms 毫秒, 执行到期的消息 */
	protected static void advance(long ms) {
		// Moves the simulated clock and runs each message that comes due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}
}

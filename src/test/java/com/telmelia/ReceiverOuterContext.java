package com.telmelia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * 设备上, 动态注册的接收者在 onReceive 里拿到的是注册它的 Context (ContextImpl.getOuterContext(),
 * 如 Activity), 可以直接 startActivity; Robolectric 给的却是发广播者的 ContextImpl。这里照设备的样子。
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ReceiverOuterContext extends ShadowContextImpl {
	/**
	 * Keyed by identity because receivers are matched as instances. It maps the app's receiver to
	 * its wrapper so unregister can find the wrapper.
	 */
	private static final Map<BroadcastReceiver, BroadcastReceiver> proxies = new IdentityHashMap<BroadcastReceiver, BroadcastReceiver>();
	@RealObject
	private Context real;

	@Implementation
	protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
		// getOuterContext is not public API, so it is called by reflection. The context is
		// captured once, at registration.
		final Context outer = ReflectionHelpers.callInstanceMethod(real, "getOuterContext");
		BroadcastReceiver proxy = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				receiver.onReceive(outer, intent);
			}
		};
		// The map is static and shared by every ContextImpl, so each access is locked.
		synchronized (proxies) {
			proxies.put(receiver, proxy);
		}
		return super.registerReceiver(proxy, filter);
	}

	@Implementation
	protected void unregisterReceiver(BroadcastReceiver receiver) {
		BroadcastReceiver proxy;
		synchronized (proxies) {
			proxy = proxies.remove(receiver);
		}
		// A receiver that never went through registerReceiver here is unregistered as it is.
		super.unregisterReceiver(proxy != null ? proxy : receiver);
	}
}

package com.telmelia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * 设备上, 动态注册的接收者在 onReceive 里拿到的是注册它的 Context (如 Activity, 可以直接
 * startActivity); Robolectric 给的却是发送广播的 ContextImpl (所有 Activity 共用一个, 认不出注册者)。
 * 这里把接收者所属的 Activity 交给它: 它的外层对象, 或外层对象 (如线路页) 里的 Activity。
 */
@Implements(BroadcastReceiver.class)
public class RegisteredReceiverContext extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver receiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		Activity owner = owner(receiver);
		super.onReceive(owner != null ? owner : context, intent, abort);
	}

	private static Activity owner(Object o) {
		while (o != null && !(o instanceof Activity)) {
			Object outer = null;
			for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					try {
						Object v = f.get(o);
						if (v instanceof Activity) {
							return (Activity) v;
						}
						if (f.getName().startsWith("this$")) {
							outer = v;
						}
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
			o = outer;
		}
		return (Activity) o;
	}
}

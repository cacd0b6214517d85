// Stand-in for the Umeng social SDK's UMSocialService. Share: kept, nothing shown. Sign-in: always succeeds,
// with a uid and an access token derived from the platform and the app (stable, so the same account comes
// back); callbacks are posted to the main looper.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private BaseShareContent shareMedia;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** 分享面板: 此处不显示 */
	public void openShare(Activity activity, boolean forceLogin) {
	}

	private static String uid(Context context, SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "-" + Integer.toHexString(context.getPackageName().hashCode());
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("uid", uid(context, platform));
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		final Map<String, Object> info = new HashMap<String, Object>();
		String uid = uid(context, platform);
		info.put("uid", uid);
		info.put("access_token", "token-" + uid);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(200, info);
			}
		});
	}
}

/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ay;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.x;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs in with a registered platform. The stand-in has no platform app to ask: the identity it
 * completes with is this device's own one per platform (an id made once and kept in the
 * SharedPreferences "umeng_standin"), with a nickname made from it.
 */
public class UMSocialService {

	static final Map<SHARE_MEDIA, Object> platforms = new EnumMap<SHARE_MEDIA, Object>(SHARE_MEDIA.class);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<SHARE_MEDIA, String> signedIn = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

	public static void addPlatform(SHARE_MEDIA platform, Object handler) {
		platforms.put(platform, handler);
	}

	private static String openId(Context context, SHARE_MEDIA platform) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
		String id = prefs.getString(platform.name(), null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString(platform.name(), id).apply();
		}
		return id;
	}

	public void doOauthVerify(final Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		handler.post(new Runnable() {
			public void run() {
				if (!platforms.containsKey(platform)) {
					listener.onError(new SocializeException(platform + " is not added"), platform);
					return;
				}
				String id = openId(context, platform);
				signedIn.put(platform, id);
				Bundle values = new Bundle();
				values.putString("openid", id);
				values.putString("uid", id);
				listener.onComplete(values, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		final String id = signedIn.get(platform);
		handler.post(new Runnable() {
			public void run() {
				if (id == null) {
					listener.onComplete(40000, null);
					return;
				}
				String name = (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + id.substring(id.length() - 4);
				Map<String, Object> info = new HashMap<String, Object>();
				if (platform == SHARE_MEDIA.QQ) {
					info.put("screen_name", name);
					info.put("gender", "男");
					info.put("profile_image_url", "");
				} else {
					info.put("openid", id);
					info.put("unionid", id);
					info.put("nickname", name);
					info.put("sex", 1);
					info.put("headimgurl", "");
				}
				listener.onComplete(200, info);
			}
		});
	}

	/** Signs out of a platform. */
	public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		listener.a();
		handler.post(new Runnable() {
			public void run() {
				signedIn.remove(platform);
				listener.a(200, new ay());
			}
		});
	}

	private String shareTitle;
	private String shareText;
	private String shareUrl;

	/** What the next post shares; the image is not sent by the stand-in. */
	public void setShareContent(String title, String text, String url, String image) {
		shareTitle = title;
		shareText = text;
		shareUrl = url;
	}

	/**
	 * Posts the content to a platform. The stand-in cannot reach the platform's app: it hands the
	 * text to the system's share chooser instead.
	 */
	public void postShare(Context context, SHARE_MEDIA platform) {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] {shareTitle, shareText, shareUrl}) {
			if (part != null && part.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, shareTitle).putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(send, platform == null ? shareTitle : platform.name());
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** The SDK's settings: their a(requestCode) is the sign-on handler that started that request. */
	public Config c() {
		return new Config();
	}

	public static class Config {
		public x a(int requestCode) {
			for (Object handler : platforms.values()) {
				if (handler instanceof x && ((x) handler).a() == requestCode) {
					return (x) handler;
				}
			}
			return null;
		}
	}
}

package com.ixraren.xuetuan.util;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

/**
 * Sharing through the Umeng share service: one service for the app, the content (title, text,
 * link, image) and the post to a platform.
 */
public class ShareHelper {

	public static UMSocialService createService(Context context) {
		return UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/** The share board's platforms, in the order of its icons. */
	public static ArrayList<p> getSharePlatforms() {
		ArrayList<p> platforms = new ArrayList<p>();
		for (SHARE_MEDIA media : new SHARE_MEDIA[] {SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA}) {
			platforms.add(new p(media));
		}
		return platforms;
	}

	public static void setShareContent(Context context, UMSocialService service, String title, String text,
			String url, String image) {
		service.setShareContent(title, text, url, image);
	}

	/** Posts the content set before to the platform. */
	public static void share(Context context, UMSocialService service, SHARE_MEDIA platform) {
		service.postShare(context, platform);
	}

	public static void share(Context context, UMSocialService service, p platform) {
		share(context, service, platform.a);
	}

	/** Shares to a platform from the share list. */
	public static void addShare(Context context, UMSocialService service, p platform) {
		share(context, service, platform.a);
	}

	/** Sets the content and lets the user pick where it goes. */
	public static void share(Context context, UMSocialService service, String title, String text, String url,
			String image) {
		setShareContent(context, service, title, text, url, image);
		service.postShare(context, null);
	}
}

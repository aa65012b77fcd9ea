/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/** Registers WeChat (app id and secret) with the SDK. */
public class UMWXHandler {

	final String appId;
	final String appSecret;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void addToSocialSDK() {
		UMSocialService.addPlatform(SHARE_MEDIA.WEIXIN, this);
	}
}

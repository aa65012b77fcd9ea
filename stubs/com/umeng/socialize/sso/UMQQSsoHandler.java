/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/** Registers QQ (app id and key) with the SDK. */
public class UMQQSsoHandler extends x {

	final String appId;
	final String appKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5658);
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		UMSocialService.addPlatform(SHARE_MEDIA.QQ, this);
	}
}

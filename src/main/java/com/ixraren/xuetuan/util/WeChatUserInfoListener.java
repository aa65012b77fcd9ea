/*
 * Turns the WeChat profile returned after authorization into sign-up request 102. It first
 * notifies the shared context, when it is a BaseActivity, that platform info has returned,
 * whatever the status. Then, on status 200 with a non-null map, it stores the nickname and sends
 * the openid, unionid, user type, nickname, sex, avatar URL and, for a first sign-up, the grade id
 * and subjects to the WeChat sign-up URL.
 */
package com.ixraren.xuetuan.util;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class WeChatUserInfoListener implements SocializeListeners.UMDataListener {

	/**
	 * These keys serve both to read the profile map and as request parameter names.
	 * 'wechat_unionid' and 'utype' are only parameter names, the unionid being read from
	 * 'unionid', while 'headimgurl' is only read and is sent as 'photo_url'.
	 */
	static final String kOpenId = "openid";
	static final String kWeChatUnionId = "wechat_unionid";
	static final String kUtype = "utype";
	static final String kNickName = "nickname";
	static final String kSex = "sex";
	static final String kAvatarUrl = "headimgurl";
	final WeChatAuthListener authListener;
	private final boolean firstSignup;

	WeChatUserInfoListener(WeChatAuthListener authListener, boolean firstSignup) {
		this.authListener = authListener;
		this.firstSignup = firstSignup;
	}

	@Override
	public void onStart() {
	}

	/**
	 * WeChat返回
	 */
	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Runs before the status check, so the activity is told even when the profile request
		// failed.
		if (ThirdPartyLogin.context instanceof BaseActivity) {
			((BaseActivity) ThirdPartyLogin.context).onPlatformInfoReturned();
		}
		if (status == 200 && info != null) {
			// Stored so that ThirdPartyLogin.goToCreateSelfInfo can pass the nickname on later.
			ThirdPartyLogin.nickName = (String) info.get(kNickName);
			// 'sex' is cast to Integer, so a missing value is sent as the string "null". As with
			// QQ, grade and subjects are empty strings unless firstSignup.
			RequestBuilder.create(102, ApiConfig.signupWechatUrl, 3, ThirdPartyLogin.callback).send(kOpenId,
					(String) info.get(kOpenId), kWeChatUnionId, (String) info.get("unionid"), kUtype, TupoApp.userType + "", kNickName, (String) info.get(kNickName),
					kSex, ((Integer) info.get(kSex)) + "", "photo_url", (String) info.get(kAvatarUrl), "grade", firstSignup ? GradeConfig.getInstance().getGradeId(
							SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE)) : "", "subjects", firstSignup ? SharedPrefs.getInstance().getString("subjects", "") : "");
		}
	}
}

/*
 * Turns the QQ profile returned after authorization into sign-up request 101. On status 200 with a
 * non-null map it records the screen name in ThirdPartyLogin.nickName and sends the openid, user
 * type, nickname, gender, avatar URL and, for a first sign-up, the grade id and subjects to the QQ
 * sign-up URL, with ThirdPartyLogin.callback as receiver. Any other status does nothing.
 */
package com.ixraren.xuetuan.util;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class QQUserInfoListener implements SocializeListeners.UMDataListener {

	private final String openId;
	final QQAuthListener authListener;
	private final boolean firstSignup;

	QQUserInfoListener(QQAuthListener authListener, String openId, boolean firstSignup) {
		this.authListener = authListener;
		this.openId = openId;
		this.firstSignup = firstSignup;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			// Stored so that ThirdPartyLogin.goToCreateSelfInfo can pass the nickname on later.
			ThirdPartyLogin.nickName = (String) info.get("screen_name");
			// Grade and subjects are sent as empty strings unless firstSignup; the grade id is
			// looked up from the 'grade_home' preference, falling back to
			// GradeConfig.DEFAULT_GRADE.
			RequestBuilder.create(101, ApiConfig.signupQqUrl, 3, ThirdPartyLogin.callback)
					.send("qq_openid", openId, "utype", TupoApp.userType + "", "nickname", (String) info.get("screen_name"), "gender", (String) info.get("gender"),
							"photo_url", (String) info.get("profile_image_url"), "grade", firstSignup ? GradeConfig.getInstance().getGradeId(SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE)) : "",
							"subjects", firstSignup ? SharedPrefs.getInstance().getString("subjects", "") : "");
		}
	}

}

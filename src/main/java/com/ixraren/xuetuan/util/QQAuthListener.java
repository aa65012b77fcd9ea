/*
 * Receives the QQ OAuth callbacks started by ThirdPartyLogin.loginQQ. Start, error and cancel each
 * show a short toast on the shared ThirdPartyLogin.context. Success reads the openid from the
 * result bundle and asks the shared social service for the QQ profile, handing the openid and the
 * first-signup flag on to a QQUserInfoListener.
 */
package com.ixraren.xuetuan.util;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class QQAuthListener implements SocializeListeners.UMAuthListener {

	/**
	 * Read from the 'qq_first_signup' preference when the login began, and only passed along to
	 * the profile listener.
	 */
	private final boolean firstSignup;

	QQAuthListener(boolean firstSignup) {
		this.firstSignup = firstSignup;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		Toast.makeText(ThirdPartyLogin.context, "QQ授权中，请稍候···", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SocializeException exception, SHARE_MEDIA platform) {
		Toast.makeText(ThirdPartyLogin.context, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle values, SHARE_MEDIA platform) {
		// The openid is taken here because the later profile map is not read for it; it is null if
		// the bundle has no 'openid' entry.
		String openId = values.getString("openid");
		ThirdPartyLogin.socialService.getPlatformInfo(ThirdPartyLogin.context, SHARE_MEDIA.QQ, new QQUserInfoListener(this, openId, firstSignup));
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(ThirdPartyLogin.context, "授权取消", Toast.LENGTH_SHORT).show();
	}

}

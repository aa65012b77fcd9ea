/*
 * Receives the WeChat OAuth callbacks started by ThirdPartyLogin.loginWeChat. Start, error and
 * cancel each show a short toast on the shared context. Success asks the shared social service for
 * the WeChat profile and hands the first-signup flag on to a WeChatUserInfoListener.
 */
package com.ixraren.xuetuan.util;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class WeChatAuthListener implements SocializeListeners.UMAuthListener {

	/**
	 * Read from the 'wechat_first_signup' preference when the login began.
	 */
	private final boolean firstSignup;

	WeChatAuthListener(boolean firstSignup) {
		this.firstSignup = firstSignup;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		Toast.makeText(ThirdPartyLogin.context, "微信授权中，请稍候···", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SocializeException exception, SHARE_MEDIA platform) {
		Toast.makeText(ThirdPartyLogin.context, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle values, SHARE_MEDIA platform) {
		// Unlike the QQ flow, nothing is read from the bundle; the openid and unionid come from
		// the profile map later.
		ThirdPartyLogin.socialService.getPlatformInfo(ThirdPartyLogin.context, SHARE_MEDIA.WEIXIN, new WeChatUserInfoListener(this, firstSignup));
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(ThirdPartyLogin.context, "授权取消", Toast.LENGTH_SHORT).show();
	}

}

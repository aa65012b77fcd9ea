/*
 * Holds the shared state for QQ and WeChat login through the Umeng social SDK and starts each
 * flow. init or initPlatforms must run first: it stores the context and registers the QQ and
 * WeChat handlers, which loginQQ and loginWeChat then use to begin OAuth with a listener carrying
 * the stored first-signup flag. The auth and profile listeners read context, socialService and
 * callback from these static fields and write nickName. goToCreateSelfInfo later passes that
 * nickname to the self-info screen.
 */
package com.ixraren.xuetuan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.storage.prefs.SharedPrefs;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.CreateSelfInfoActivity;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 第三方登录工具类
 * 
 */
public class ThirdPartyLogin {

	public static final int TYPE_QQ = 0;
	public static final int TYPE_WECHAT = 1;

	/** Set by initPlatforms; it is cast to Activity there. */
	public static Context context;
	/** Gets the sign-up requests 101/102 of the user-info listeners (the login view that asked). */
	public static ResponseCallback callback;
	public static UMSocialService socialService;
	public static UMQQSsoHandler qqSsoHandler;
	public static Tencent tencent;
	public static QQAuth qqAuth;
	public static UMWXHandler weixinHandler;

	public static String grade; // 年级
	static String nickName; // qq/微信昵称

	/**
	 * 初始化登录模块
	 */
	public static void init(Context context) {
		// Reads the QQ and WeChat app credentials from string resources.
		initPlatforms(context, ResourceUtil.getString(R.string.APP_ID_QQ),
				ResourceUtil.getString(R.string.APP_KEY_QQ), ResourceUtil.getString(R.string.APP_ID_WECHAT_STUDENT),
				ResourceUtil.getString(R.string.APP_SECRET_WECHAT_STUDENT));
	}

	/**
	 * 初始化各种第三方平台
	 */
	public static void initPlatforms(Context context, String qqAppId, String qqAppKey, String wechatAppId, String wechatAppSecret) {
		ThirdPartyLogin.context = context;
		// The same service instance is used for QQ and WeChat authorization and for both profile
		// requests.
		ThirdPartyLogin.socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
		// The cast means the context must be an Activity, or a ClassCastException is thrown.
		ThirdPartyLogin.qqSsoHandler = new UMQQSsoHandler((Activity) context, qqAppId, qqAppKey);
		ThirdPartyLogin.qqSsoHandler.addToSocialSDK();

		ThirdPartyLogin.weixinHandler = new UMWXHandler(context, wechatAppId, wechatAppSecret);
		weixinHandler.addToSocialSDK();

		// Loaded from the 'grade' preference, a different key from the 'grade_home' value the
		// profile listeners send.
		grade = SharedPrefs.getInstance().getString("grade", GradeConfig.DEFAULT_GRADE);
	}

	/**
	 * 尝试qq登录授权
	 */
	public static void loginQQ() {
		// Defaults to true when 'qq_first_signup' has never been written, so a fresh install sends
		// grade and subjects with its sign-up.
		boolean isFirstSignup = SharedPrefs.getInstance().getBoolean("qq_first_signup", true);
		socialService.doOauthVerify(context, SHARE_MEDIA.QQ, new QQAuthListener(isFirstSignup));
	}

	/**
	 * 尝试微信登录授权
	 */
	public static void loginWeChat() {
		// Same rule as QQ, under the separate 'wechat_first_signup' key.
		boolean isFirstSignup = SharedPrefs.getInstance().getBoolean("wechat_first_signup", true);
		socialService.doOauthVerify(context, SHARE_MEDIA.WEIXIN, new WeChatAuthListener(isFirstSignup));
	}

	/**
	 * 把qq/微信昵称传给创建自我介绍页面
	 */
	public static void goToCreateSelfInfo() {
		// nickName is the platform profile's nickname, set by the QQ or WeChat profile listener.
		Intent it = new Intent(context, CreateSelfInfoActivity.class);
		// nickName stays null until a QQ or WeChat profile has come back with status 200.
		it.putExtra("nick_name", nickName);
		context.startActivity(it);
	}
}

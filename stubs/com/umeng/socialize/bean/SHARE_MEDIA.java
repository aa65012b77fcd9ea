/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.bean;

/** The platforms the app signs in with or shares to. */
public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}

/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.bean;

/** One platform of the share board. */
public class p {

	public final SHARE_MEDIA a;

	public p(SHARE_MEDIA platform) {
		this.a = platform;
	}
}

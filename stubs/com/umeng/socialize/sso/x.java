/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform's single-sign-on handler, fed the activity results. */
public class x {

	final int requestCode;

	x(int requestCode) {
		this.requestCode = requestCode;
	}

	public int a() {
		return requestCode;
	}

	/** The result of the platform's sign-in screen; the stand-in has no such screen. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}

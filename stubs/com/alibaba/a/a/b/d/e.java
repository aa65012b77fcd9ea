/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.d;

import com.alibaba.a.a.b.b_2;

/** A bucket of the service. */
public class e {

	public final b_2 service;
	public final String name;

	public e(b_2 service, String name) {
		this.service = service;
		this.name = name;
	}
}

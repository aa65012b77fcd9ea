/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b;

/** The service provider: hands out the one service. */
public class c_2 {

	private static b_2 service;

	public static synchronized b_2 a() {
		if (service == null) {
			service = new b_2();
		}
		return service;
	}
}

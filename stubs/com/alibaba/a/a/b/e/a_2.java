/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.e;

/** The SDK's log switch. */
public class a_2 {

	public static boolean enabled;

	public static void a() {
		enabled = true;
	}
}

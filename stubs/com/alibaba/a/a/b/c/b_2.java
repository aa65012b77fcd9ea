/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** How requests are signed. */
public enum b_2 {
	ORIGIN_AKSK, FEDERATION_TOKEN
}

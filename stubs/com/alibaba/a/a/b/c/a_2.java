/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** Access control of a bucket's objects. */
public enum a_2 {
	PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE
}

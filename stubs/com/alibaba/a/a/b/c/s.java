/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** Hands the service an STS federation token when it needs one. */
public abstract class s {

	public abstract i a();
}

/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** An STS federation token; expiration in epoch seconds. */
public class i {

	public final String accessKeyId;
	public final String accessKeySecret;
	public final String securityToken;
	public final long expiration;

	public i(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.securityToken = securityToken;
		this.expiration = expiration;
	}
}

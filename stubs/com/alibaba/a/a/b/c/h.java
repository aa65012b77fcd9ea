/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** A failed OSS call: local (file, network) or answered by the service. */
public class h extends Exception {

	public enum a_2 {
		LOCAL_EXCEPTION, OSS_EXCEPTION
	}

	private final a_2 type;
	private final String objectKey;
	private final j serviceInfo;

	public h(String objectKey, Exception cause) {
		super(cause.getMessage(), cause);
		this.type = a_2.LOCAL_EXCEPTION;
		this.objectKey = objectKey;
		this.serviceInfo = null;
	}

	public h(String objectKey, j serviceInfo) {
		super(serviceInfo.c());
		this.type = a_2.OSS_EXCEPTION;
		this.objectKey = objectKey;
		this.serviceInfo = serviceInfo;
	}

	public a_2 a() {
		return type;
	}

	public String b() {
		return objectKey;
	}

	public j c() {
		return serviceInfo;
	}

	public Exception d() {
		return (Exception) getCause();
	}
}

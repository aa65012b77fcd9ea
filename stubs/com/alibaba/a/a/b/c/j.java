/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** What the service answered to a failed request. */
public class j {

	final int statusCode;
	final String code;
	final String message;
	final String requestId;
	final String hostId;
	final String resource;

	public j(int statusCode, String code, String message, String requestId, String hostId, String resource) {
		this.statusCode = statusCode;
		this.code = code;
		this.message = message;
		this.requestId = requestId;
		this.hostId = hostId;
		this.resource = resource;
	}

	public String a() {
		return code;
	}

	public int b() {
		return statusCode;
	}

	public String c() {
		return message;
	}

	public String d() {
		return requestId;
	}

	public String e() {
		return hostId;
	}

	public String f() {
		return resource;
	}
}

/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b;

import android.content.Context;

import com.alibaba.a.a.b.c.a_2;
import com.alibaba.a.a.b.c.c_2;
import com.alibaba.a.a.b.c.s;
import com.alibaba.a.a.b.d.e;
import com.alibaba.a.a.b.d.g;

import java.io.File;

/**
 * The OSS service. Objects are stored as files under the app's files folder, in oss/host/bucket/key,
 * and each upload asks the STS token getter for a valid token first.
 */
public class b_2 {

	public Context context;
	public String hostId;
	public a_2 acl;
	public com.alibaba.a.a.b.c.b_2 authType;
	public s tokenGetter;
	public long standardTimeEpochSec;
	public c_2 config;

	public void a(Context context) {
		this.context = context;
	}

	public void b(String hostId) {
		this.hostId = hostId;
	}

	public void a(a_2 acl) {
		this.acl = acl;
	}

	public void a(com.alibaba.a.a.b.c.b_2 authType) {
		this.authType = authType;
	}

	public void a(s tokenGetter) {
		this.tokenGetter = tokenGetter;
	}

	/** The server's time, in epoch seconds, that token expiry is measured against. */
	public void a(long epochSec) {
		this.standardTimeEpochSec = epochSec;
	}

	public void a(c_2 config) {
		this.config = config;
	}

	public e a(String bucketName) {
		return new e(this, bucketName);
	}

	public g a(e bucket, String key) {
		return new g(bucket, key);
	}

	/** Where an object of this service lives on the device. */
	public File objectFile(String bucket, String key) {
		return new File(new File(new File(context.getFilesDir(), "oss"), hostId + File.separator + bucket), key);
	}
}

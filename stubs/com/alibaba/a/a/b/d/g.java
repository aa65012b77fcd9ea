/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.d;

import com.alibaba.a.a.b.c.h;
import com.alibaba.a.a.b.c.i;
import com.alibaba.a.a.b.c.j;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** An object of a bucket, uploaded from a local file. */
public class g {

	final e bucket;
	final String key;
	String uploadPath;
	String contentType;
	boolean checkMd5;

	public g(e bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	/** Checks the stored copy against the local file after the upload. */
	public void k() {
		checkMd5 = true;
	}

	public void c(String path, String contentType) {
		this.uploadPath = path;
		this.contentType = contentType;
	}

	/** Uploads: refused without a token valid at the service's time, else the file is stored. */
	public void q() throws h {
		i token = bucket.service.tokenGetter == null ? null : bucket.service.tokenGetter.a();
		if (token == null || token.securityToken == null || token.securityToken.length() == 0
				|| token.expiration <= bucket.service.standardTimeEpochSec) {
			throw new h(key, new j(403, "InvalidAccessKeyId", "No valid STS token", "", bucket.service.hostId, bucket.name + "/" + key));
		}
		File target = bucket.service.objectFile(bucket.name, key);
		try {
			target.getParentFile().mkdirs();
			Files.copy(new File(uploadPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (checkMd5 && target.length() != new File(uploadPath).length()) {
				throw new IOException("Stored copy differs from " + uploadPath);
			}
		} catch (IOException ex) {
			throw new h(key, ex);
		}
	}
}

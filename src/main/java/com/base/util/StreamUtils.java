package com.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** The whole body as a UTF-8 String, or null when it can't be read. */
	public static Object read(InputStream in) {
		return readString(in, "UTF-8");
	}

	public static String readString(InputStream in, String charset) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString(charset == null ? "UTF-8" : charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

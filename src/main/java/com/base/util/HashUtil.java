/*
 * Computes MD5 digests, either of a string's UTF-8 bytes or of a file's contents, and returns them
 * as lower-case hex with two characters per byte. Both paths get a fresh digest from md5() and
 * render it through toHex().
 */
package com.base.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class HashUtil {

	public static String hashString(String text) {
		MessageDigest md5 = md5();
		return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String hashFile(String path) throws FileNotFoundException {
		MessageDigest md5 = md5();
		FileInputStream in = new FileInputStream(path);
		try {
			// Reads in 8192-byte chunks and feeds only the n bytes actually read, so a short last
			// read adds no leftover bytes from the previous chunk.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md5.update(buffer, 0, n);
			}
		} catch (IOException e) {
			// A read failure is rethrown as FileNotFoundException with the same message, so
			// callers catch one checked type; the finally block still closes the stream.
			throw new FileNotFoundException(e.getMessage());
		} finally {
			IoUtils.close(in);
		}
		return toHex(md5.digest());
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff", and %02x pads
			// 10 to "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

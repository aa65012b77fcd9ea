/*
 * Closes a Closeable without throwing: null is skipped, and an IOException from close is only
 * printed.
 */
package com.base.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	/** Closes quietly; null is allowed. */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

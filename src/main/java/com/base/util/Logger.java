/*
 * Writes messages to Android's log under one fixed tag at verbose, debug, info or error level.
 * String.valueOf makes a null message log as the text "null".
 */
package com.base.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {

	private static final String TAG = "xuetuan";

	public static void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}

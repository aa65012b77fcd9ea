package com.base.app;

import android.content.Context;

/**
 * The application context, set once by the Application's onCreate.
 */
public class AppContextHolder {

	public static Context context;
}

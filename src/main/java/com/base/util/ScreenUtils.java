package com.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversions from the display's metrics.
 */
public class ScreenUtils {

	/**
	 * Width of the screen in pixels, read once when the class loads.
	 */
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

	private ScreenUtils() {
	}

	public static int dpToPx(int dp) {
		return Math.round(floatDpToPx(dp));
	}

	public static float floatDpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * @return {width, height} of the screen in pixels
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}

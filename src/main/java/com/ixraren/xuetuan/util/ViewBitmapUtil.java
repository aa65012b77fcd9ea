/*
 * Returns a view's rendering as a bitmap through its drawing cache, which is enabled and built
 * first.
 */
package com.ixraren.xuetuan.util;

import android.graphics.Bitmap;
import android.view.View;

public class ViewBitmapUtil {

	public static Bitmap captureView(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
}

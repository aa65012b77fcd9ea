/*
 * Image-loader callback that hands each bitmap it receives to BitmapUtil.saveBitmap; the activity
 * passed in is only stored.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.Bitmap;

import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.BitmapUtil;

class BitmapSaveCallback implements ImageLoader.BitmapCallback {

	final BaseActivity chatActivity;

	BitmapSaveCallback(BaseActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		BitmapUtil.saveBitmap(bitmap);
	}
}

/*
 * Receives a bitmap that the ImageLoader finished loading for the gallery and saves it with
 * BitmapUtil.saveBitmap; nothing else is done with it.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.Bitmap;

import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.BitmapUtil;

class GalleryBitmapCallback implements ImageLoader.BitmapCallback {
  GalleryBitmapCallback(GalleryActivity activity) {
    this.activity = activity;
  }

  final GalleryActivity activity;

  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    BitmapUtil.saveBitmap(bitmap);
  }
}

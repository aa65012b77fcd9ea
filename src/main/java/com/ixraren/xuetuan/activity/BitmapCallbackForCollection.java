/*
 * Receives a bitmap that the ImageLoader finished loading for the collection share action and
 * passes it straight to BitmapUtil.saveBitmap, with no other handling.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.Bitmap;

import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.BitmapUtil;

class BitmapCallbackForCollection implements ImageLoader.BitmapCallback
{
  BitmapCallbackForCollection(CollectionShareClickListener activity) {
    this.activity = activity;
  }

  final CollectionShareClickListener activity;

  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    BitmapUtil.saveBitmap(bitmap);
  }
}

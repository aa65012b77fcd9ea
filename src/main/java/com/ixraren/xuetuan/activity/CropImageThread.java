/*
 * Worker thread that saves the cropped bitmap through the activity and then calls onCropSaved, so
 * the callback runs on this thread after the save returns.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.Bitmap;

class CropImageThread extends Thread {
  CropImageThread(CropImageActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  final CropImageActivity activity;
  private final Bitmap bitmap;

  public void run() {
    this.activity.saveCroppedBitmap(bitmap);
    this.activity.onCropSaved();
  }
}

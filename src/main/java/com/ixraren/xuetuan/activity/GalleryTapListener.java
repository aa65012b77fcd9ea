/*
 * A single tap anywhere on a gallery photo closes the gallery activity; the tap coordinates are
 * ignored.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.widget.fresco.PhotoTapListener;

class GalleryTapListener implements PhotoTapListener {
  GalleryTapListener(GalleryActivity.GalleryAdapter holder) {
    this.holder = holder;
  }

  final GalleryActivity.GalleryAdapter holder;

  @Override
  public void onPhotoTap(View view, float x, float y) {
    holder.activity.finish();
  }
}

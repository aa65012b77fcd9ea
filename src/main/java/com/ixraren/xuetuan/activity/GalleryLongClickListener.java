/*
 * Long press on a gallery page opens the activity's action sheet and returns true, consuming the
 * event so no click follows it.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class GalleryLongClickListener implements View.OnLongClickListener {
  GalleryLongClickListener(GalleryActivity.GalleryAdapter holder) {
    this.holder = holder;
  }

  final GalleryActivity.GalleryAdapter holder;

  public boolean onLongClick(View arg0) {
    holder.activity.showActionSheet();
    return true;
  }
}

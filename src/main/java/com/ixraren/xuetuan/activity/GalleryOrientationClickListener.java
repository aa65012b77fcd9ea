/*
 * Toggles the gallery between portrait and landscape by requesting the opposite of the current
 * configuration.
 */
package com.ixraren.xuetuan.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

class GalleryOrientationClickListener implements View.OnClickListener {
  GalleryOrientationClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  final GalleryActivity activity;

  public void onClick(final View v) {
    Configuration conf = activity.getResources().getConfiguration();
    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape flips to portrait, and
    // any other value requests landscape.
    activity.setRequestedOrientation(conf.orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }
}

/*
 * Opens the action sheet for logged-in users; otherwise starts the login screen from an intent
 * that IntentFactory builds, passing a label string for the gallery.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class GalleryOriginalClickListener implements View.OnClickListener {
  GalleryOriginalClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  final GalleryActivity activity;

  public void onClick(final View arg0) {
    if (TupoApp.account.isLoggedIn())
      activity.showActionSheet();
    else
      activity.startActivity(IntentFactory.createLoginIntent(this.activity, "大图浏览"));
  }
}

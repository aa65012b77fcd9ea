/*
 * Click handler bound to one favorite entry: it asks the list screen to delete that entry by its
 * shoucangId, then closes the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionDeleteClickListener implements View.OnClickListener {
  CollectionDeleteClickListener(CollectionListActivity activity, Favorite collection) {
    this.activity = activity;
    this.collection = collection;
  }

  final CollectionListActivity activity;

  private final Favorite collection;

  public void onClick(final View v) {
    activity.deleteCollection(this.collection.shoucangId);
    activity.dismissPopup();
  }
}

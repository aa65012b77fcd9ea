/*
 * Click handler for one image favorite: it opens the list screen's chooser with a four-slot array
 * holding the image URL in the last slot and null in the others, then closes the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionItemClickListener implements View.OnClickListener {
  CollectionItemClickListener(CollectionListActivity activity, Favorite.ImageContent item) {
    this.activity = activity;
    this.item = item;
  }

  final CollectionListActivity activity;

  private final Favorite.ImageContent item;

  public void onClick(View arg0) {
    activity.openChooser(3, new String[] {
        null, null, null, this.item.imageUrl
    });
    activity.dismissPopup();
  }
}

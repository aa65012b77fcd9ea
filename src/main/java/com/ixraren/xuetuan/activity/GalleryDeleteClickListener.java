/*
 * Removes the picture shown in the pager, records its URL in editedImageUrls, and either closes
 * the gallery when none remain or refreshes the pager and its index label.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class GalleryDeleteClickListener implements View.OnClickListener {
  GalleryDeleteClickListener(GalleryActivity activity) {
    this.activity = activity;
  }

  final GalleryActivity activity;

  public void onClick(final View arg0) {
    String imageUrl = activity.imageUrls.get(activity.imagePager.getCurrentItem());

    activity.editedImageUrls.add(imageUrl);
    activity.imageUrls.remove(imageUrl);

    if (activity.imageUrls.size() == 0) {
      activity.finish();
    }
    else {
      activity.pagerAdapter.refresh();

      // The label is one-based: current item 0 of 3 pictures shows 1/3.
      activity.pageIndexView.setText(activity.imagePager.getCurrentItem() + 1 + "/"
        + activity.imageUrls.size());
    }
  }
}

/*
 * Opens GalleryActivity on the topic's full list of image URLs when a reply row's preview image is
 * tapped.
 */
package com.ixraren.wenba.view.tab;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.model.FeedItem;
import com.ixraren.xuetuan.activity.GalleryActivity;

class ReplyGalleryClickListener implements View.OnClickListener {
  final WenbaReplyItemView itemView;

  private final FeedItem item;

  ReplyGalleryClickListener(WenbaReplyItemView wenbaReplyItemView,
                            FeedItem item) {
    super();
    this.itemView = wenbaReplyItemView;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(itemView.context, GalleryActivity.class);
    // Always starts at the first image, since the row shows a single thumbnail however many images
    // the topic has.
    intent.putExtra("cur_Index", 0);
    intent.putStringArrayListExtra("image_url",
        item.topic.images);
    itemView.context.startActivity(intent);
  }
}

/*
 * Opens WenbaReplyDetailActivity for a reply's topic, passing the topic id as a string and the
 * row's reply type; the launch goes through the row's IntentCallback when one is set, otherwise
 * straight through the row's context.
 */
package com.ixraren.wenba.view.tab;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.activity.WenbaReplyDetailActivity;
import com.ixraren.wenba.model.FeedItem;

class ReplyDetailClickListener implements View.OnClickListener {
  final WenbaReplyItemView itemView;
  private final FeedItem item;

  ReplyDetailClickListener(WenbaReplyItemView wenbaReplyItemView,
                           FeedItem item) {
    super();
    this.itemView = wenbaReplyItemView;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(itemView.context,
        WenbaReplyDetailActivity.class);
    intent.putExtra("id", String.valueOf(item.topic.id));
    intent.putExtra("stype",
        itemView.replyType);
    if (itemView.activityStartListener != null) {
      itemView.activityStartListener.launch(intent);
    } else {
      itemView.context.startActivity(intent);
    }
  }

}

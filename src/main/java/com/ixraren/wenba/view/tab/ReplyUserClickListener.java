/*
 * Opens the author's user page when the photo in a reply row is tapped; authors whose userType is
 * 0 are skipped and the tap does nothing.
 */
package com.ixraren.wenba.view.tab;

import android.view.View;

import com.ixraren.wenba.model.FeedItem;
import com.ixraren.xuetuan.util.UserPageUtil;

class ReplyUserClickListener implements View.OnClickListener {
  final WenbaReplyItemView itemView;
  private final FeedItem item;

  ReplyUserClickListener(WenbaReplyItemView wenbaReplyItemView,
                         FeedItem item) {
    super();
    this.itemView = wenbaReplyItemView;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    if(item.user.userType!= 0){
      UserPageUtil.openUserPage(itemView.context, item.user.userType, item.user.id,
          item.user.name);
    }
  }

}

/*
 * Renders one reply row from a DataWrapper holding a FeedItem, rebinding whenever setTag is
 * called. It fills the author photo and name, a forum tag with the title pushed past it, optional
 * rich-text content, a thumbnail with the image count and the post type, and wires three click
 * listeners that read context, replyType and activityStartListener from this view. The
 * one-argument constructor leaves the callback null and replyType 0.
 */
package com.ixraren.wenba.view.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixraren.wenba.model.FeedItem;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.listener.IntentCallback;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.HtmlUtils;
import com.ixraren.xuetuan.util.RichTextUtils;

public class WenbaReplyItemView extends FrameLayout {

  Context context;
  private ImageView photoView;
  private ImageView contentImageView;
  private TextView nameView;
  private TextView typeView;
  private TextView picNumsView;
  private TextView titleView;
  private TextView tagView;
  private TextView contentView;
  private RelativeLayout picsLayout;
  private RelativeLayout bgLayout;

  /**
   * When set, detail launches go through this callback instead of context.startActivity; it can be
   * replaced through setActivityStartListener.
   */
  IntentCallback activityStartListener;

  int replyType;

  public WenbaReplyItemView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public WenbaReplyItemView(Context context, IntentCallback callback,
                            int replyType) {
    this(context);
    this.activityStartListener = callback;
    this.replyType = replyType;
  }

  private void initView() {
    inflate(context, R.layout.wenba_list_item_reply, this);
    photoView = (ImageView) findViewById(R.id.photo);
    contentImageView = (ImageView) findViewById(R.id.content_image);
    nameView = (TextView) findViewById(R.id.name);
    typeView = (TextView) findViewById(R.id.type);
    picNumsView = (TextView) findViewById(R.id.pic_nums);
    titleView = (TextView) findViewById(R.id.title);
    tagView = (TextView) findViewById(R.id.tag);

    contentView = (TextView) findViewById(R.id.content);
    picsLayout = (RelativeLayout) findViewById(R.id.rl_pics);
    bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
    bgLayout.setBackgroundDrawable(DrawableUtil.createSelector(R.color
        .white, R.color.list_item_back_select_solid, null));
  }

  @Override
  public void setTag(Object tag) {
    super.setTag(tag);
    setData(tag);
  }

  private void setData(Object data) {

    if (data instanceof DataWrapper) {
      DataWrapper wrapper = (DataWrapper) data;

      final FeedItem item;
      // A null payload, or one that is not a FeedItem, leaves the row as it was; the failed cast
      // is caught rather than checked with instanceof.
      try {
        item = (FeedItem) wrapper.data;
        if (item == null) {
          return;
        }
      } catch (Exception e) {
        return;
      }
      // item.user and item.topic are dereferenced without checks, so every FeedItem bound here
      // must carry both.
      ImageLoader.getInstance().displayImage(item.user.photo, photoView);
      photoView.setOnClickListener(new ReplyUserClickListener(this, item));
      nameView.setText(item.user.name);
      setTagAndTitle(item);

      if (TextUtils.isEmpty(item.topic.content)) {
        contentView.setVisibility(View.GONE);
      } else {
        contentView.setVisibility(View.VISIBLE);
        RichTextUtils.setRichText(context, contentView,
            HtmlUtils.parseHtml(item.topic.content), 0);
      }
      // The row shows only the topic thumbnail plus the image count, e.g. 3 images shows the
      // thumbnail and "3"; the gallery listener opens the full list.
      if (item.topic.images != null && item.topic.images.size() > 0) {
        picsLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayDrawee((SimpleDraweeView) contentImageView, 0, item.topic.thumbnail);
        contentImageView
            .setOnClickListener(new ReplyGalleryClickListener(this, item));
        picNumsView.setText(new StringBuilder(String
            .valueOf(item.topic.images.size())).toString());
      } else {
        picsLayout.setVisibility(View.GONE);
      }
      bgLayout.setOnClickListener(new ReplyDetailClickListener(this, item));
      // Type 0 labels the row as a published post; any other type labels it as an answer.
      if (item.topic.type == 0) {
        typeView.setText(R.string.wenba_pulish);
      } else {
        typeView.setText(R.string.wenba_answer);
      }
    }
  }

  private void setTagAndTitle(FeedItem item) {
    StringBuilder sb = new StringBuilder();
    if (item.forum != null && !TextUtils.isEmpty(item.forum.name)) {
      tagView.setVisibility(View.VISIBLE);
      tagView.setText(item.forum.name);
      // measure(0, 0) is an UNSPECIFIED pass, giving the tag's natural width before layout.
      tagView.measure(0, 0);
      int count;
      try {
        // Counts roughly how many text-size widths the tag spans, plus one; a 90px tag at 30px
        // text gives 3 + 1 = 4 groups of three spaces, and 5 groups are used if this throws.
        count = (int) (tagView.getMeasuredWidth() / tagView.getTextSize()) + 1;

      } catch (Exception e) {
        count = 5;
      }
      // Leading blanks keep the title clear of the tag drawn over it.
      for (int i = 0; i < count; i++) {
        sb.append("   ");
      }

      sb.append("  ");
    } else {
      tagView.setVisibility(View.GONE);
    }

    // Titles longer than 18 chars are cut to their first 18 plus "...", e.g. a 25-character title
    // shows 18 characters and the ellipsis; topic.title must not be null.
    if (item.topic.title.length() > 18) {
      sb.append(item.topic.title.substring(0, 18)).append("...");
    } else {
      sb.append(item.topic.title);
    }
    titleView.setText(sb);
  }


  public void setActivityStartListener(IntentCallback activityStartListener) {
    this.activityStartListener = activityStartListener;
  }


}

/*
 * Builds a reply detail screen as one flat list of typed rows from a ReplyDetail: topic title,
 * author, content text and image segments, extra images, a star row, a comment count header, each
 * comment and a trailing more row. setData rebuilds items and imageUrls together, so image rows
 * and the gallery URL list keep the same order. getItemViewType reads each row's tag, getLayoutId
 * maps it to a layout and bindView dispatches to a bind method per type. The package-level fields
 * are read by the click listener classes, which get this adapter in their constructors, and the
 * star row's views are kept so updateStar can refresh them without a rebuild.
 */
package com.ixraren.wenba.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixraren.wenba.model.Answer;
import com.ixraren.wenba.model.ReplyDetail;
import com.ixraren.wenba.model.ReplyItem;
import com.ixraren.wenba.model.Topic;
import com.ixraren.wenba.model.User;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.listener.IntentCallback;
import com.ixraren.xuetuan.text.TextSegment;
import com.ixraren.xuetuan.util.HtmlUtils;
import com.ixraren.xuetuan.util.RichTextUtils;

import java.util.ArrayList;

public class WenbaReplyListAdapter extends ItemListAdapter {

    /**
     * Package-visible so the click listeners can open screens and copy text with it.
     */
    Context context;
    /** the popup window (to show copy to clipboard button) */
    PopupWindow popupWindow;

    /**
     * setData adds types 0 to 7, which fit the count of eight from getViewTypeCount.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_AUTHOR = 1;
    private final int TYPE_CONTENT = 2;
    private final int TYPE_IMAGE = 3;
    private final int TYPE_STAR = 4;
    private final int TYPE_HEAD = 5;
    private final int TYPE_COMMENT = 6;
    private final int TYPE_MORE = 7;
    private final int TYPE_EXTRA = 8;

    /**
     * The star row's count and icon views from its latest bind; updateStar only affects a star row
     * that has been bound at least once.
     */
    private TextView starNumView;
    private ImageView starIconView;

    /**
     * Image URLs in display order, filled alongside the image rows by setData and passed whole to
     * the gallery by ImageClickListener.
     */
    ArrayList<String> imageUrls;
    /**
     * The most recent ReplyDetail passed to setData.
     */
    ReplyDetail detail;
    /**
     * When null, TopicClickListener falls back to context.startActivity.
     */
    IntentCallback jumpHandler;
    private View.OnClickListener moreClickListener;
    /**
     * Sent by TopicClickListener as the stype extra; stays 0 with the one-argument constructor.
     */
    int sourceType;

    public WenbaReplyListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * moreClickListener is wrapped into the trailing more row; with the short constructor it stays
     * null.
     */
    public WenbaReplyListAdapter(Context context, IntentCallback jumpHandler,
            View.OnClickListener moreClickListener, int sourceType) {
        this(context);
        this.jumpHandler = jumpHandler;
        this.moreClickListener = moreClickListener;
        this.sourceType = sourceType;
    }

    @Override
    public int getLayoutId(int type) {
        switch (type) {
            case TYPE_TITLE:
                return R.layout.wenba_reply_list_item_title;
            case TYPE_AUTHOR:
                return R.layout.wenba_reply_list_item_author;
            case TYPE_CONTENT:
                return R.layout.wenba_reply_list_item_content;
            case TYPE_IMAGE:
                return R.layout.wenba_reply_list_item_image;
            case TYPE_STAR:
                return R.layout.wenba_reply_list_item_star;
            case TYPE_HEAD:
                return R.layout.wenba_reply_list_item_head;
            case TYPE_COMMENT:
                return R.layout.wenba_reply_list_item_comment;
            case TYPE_MORE:
                return R.layout.wenba_list_item_more;
        }
        // Any other type returns 0.
        return 0;
    }

    @Override
    public View bindView(int position, View convertView, ViewHelper helper, int type) {
        // The stored row type matches type, since getItemViewType returns it.
        DataWrapper dw = items.get(position);
        switch (type) {
            case TYPE_TITLE:
                bindTitle(dw, convertView, helper);
                break;

            case TYPE_AUTHOR:
                bindAuthor(dw, convertView, helper);
                break;

            case TYPE_CONTENT:
                bindContent(dw, convertView, helper);
                break;

            case TYPE_IMAGE:
                bindImage(dw, convertView, helper);
                break;

            case TYPE_STAR:
                bindStar(dw, convertView, helper);
                break;

            case TYPE_HEAD:
                // The header row wraps the reply count itself, shown as text, e.g. 12 becomes
                // "12".
                helper.setText(R.id.comment_num, "" + dw.data);
                break;

            case TYPE_COMMENT:
                bindComment(dw, convertView, helper);
                break;

            case TYPE_MORE:
                bindMoreButton(dw, convertView, helper);
                break;
        }
        return convertView;
    }

    private void bindMoreButton(DataWrapper multiData, View convertView, ViewHelper helper) {
        // Only tags the more view with its DataWrapper, whose data is the ListenerItem built in
        // setData from moreClickListener and hasReplies.
        helper.getView(R.id.more).setTag(multiData);
    }

    private void bindContent(DataWrapper multiData, View convertView, ViewHelper helper) {
        TextView contentView = (TextView) helper.getView(R.id.content);
        // Content rows carry segment text; the cast requires a SpannableStringBuilder, otherwise
        // ClassCastException.
        SpannableStringBuilder content = (SpannableStringBuilder) multiData.data;
        RichTextUtils.setRichText(context, contentView, content);
        // LinkMovementMethod makes links in the rich text tappable; the long-click listener adds
        // the copy popup.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnLongClickListener(new CopyTextLongClickListener(this, contentView));
    }

    private void bindComment(DataWrapper multiData, View convertView, ViewHelper helper) {
        if (multiData.data instanceof ReplyItem) {
            ReplyItem info = (ReplyItem) multiData.data;
            // Rows without a user are skipped, since AnswerPhotoClickListener dereferences
            // item.user.
            if (info == null || info.user == null) {
                return;
            }

            ImageLoader.getInstance().displayImage(info.user.photo,
                    (ImageView) helper.getView(R.id.photo));
            helper.getView(R.id.photo).setOnClickListener(
                    new AnswerPhotoClickListener(this, info));
            helper.setText(R.id.name, info.user.name);
            helper.setText(R.id.date, info.ctime);

            TextView commentView = (TextView) helper.getView(R.id.comment);
            // replyContent is parsed as HTML first; the trailing 0 is passed to setRichText
            // unchanged.
            RichTextUtils.setRichText(context, commentView,
                    HtmlUtils.parseHtml(info.replyContent), 0);
            commentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void bindStar(DataWrapper multiData, View convertView, ViewHelper helper) {
        if (multiData.data instanceof Answer) {
            Answer info = (Answer) multiData.data;
            // Caching the views lets updateStar change the count and icon later without rebuilding
            // the list.
            starNumView = (TextView) helper.getView(R.id.star_num);
            starIconView = (ImageView) helper.getView(R.id.star);
            updateStar(info.star, info.hasStar);

            helper.getView(R.id.ll_bg).setOnClickListener(
                    new StarClickListener(WenbaReplyListAdapter.this));
        }
    }

    /**
     * Each view is null-checked because this can run before any star row is bound; e.g. (8, true)
     * shows "8" with wenba_zan_ok, (8, false) uses wenba_zan_false.
     */
    public void updateStar(int num, boolean isStarred) {
        if (starNumView != null) {
            starNumView.setText(String.valueOf(num));
        }
        if (starIconView != null) {
            starIconView.setImageResource(isStarred ? R.drawable.wenba_zan_ok
                    : R.drawable.wenba_zan_false);
        }
    }

    private void bindImage(DataWrapper multiData, View convertView, ViewHelper helper) {
        if (multiData.data instanceof String) {
            String info = (String) multiData.data;
            ImageLoader.getInstance().displayDrawee(
                    (SimpleDraweeView) helper.getView(R.id.image),
                    3, info);

            convertView.setOnClickListener(new ImageClickListener(this, info));
        }
    }

    private void bindAuthor(DataWrapper multiData, View convertView, ViewHelper helper) {
        if (multiData.data instanceof User) {
            User info = (User) multiData.data;
            helper.setText(R.id.name, info.name);
            helper.setText(R.id.school, info.school);
            ImageLoader.getInstance().displayImage(info.photo,
                    (ImageView) helper.getView(R.id.photo));

            // The whole author row, not just the photo, opens the user page.
            convertView.setOnClickListener(new ReplyPhotoClickListener(this, info));
        }
    }

    private void bindTitle(DataWrapper multiData, View convertView, ViewHelper helper) {
        if (multiData.data instanceof Topic) {
            Topic info = (Topic) multiData.data;
            helper.setText(R.id.title, info.title);
            // Tapping the title row opens the topic detail screen.
            convertView.setOnClickListener(new TopicClickListener(this, info));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public void setData(Object dataObj) {
        // Anything that is not a ReplyDetail, null included, is ignored and the current rows stay.
        if (dataObj instanceof ReplyDetail) {
            detail = (ReplyDetail) dataObj;
            if (detail == null) {
                return;
            }
            // Clearing items and imageUrls together keeps imageUrls in the same order as the image
            // rows.
            if (items == null) {
                items = new ArrayList<DataWrapper>();
            } else {
                items.clear();
            }

            if (imageUrls == null) {
                imageUrls = new ArrayList<String>();
            } else {
                imageUrls.clear();
            }

            // Row order: title, author, content segments, extra images, star, optional header,
            // comments, more.
            if (detail.topic != null) {
                items.add(new DataWrapper(TYPE_TITLE, detail.topic));
            }

            if (detail.info != null) {
                items.add(new DataWrapper(TYPE_AUTHOR, detail.info.user));

                // Segments are used only when content is non-empty: text segments become content
                // rows, non-empty image segments become image rows and gallery URLs, and other
                // segment types are dropped.
                if (!TextUtils.isEmpty(detail.info.content)) {
                    int size = detail.info.segments.size();
                    for (int i = 0; i < size; i++) {
                        TextSegment seg = detail.info.segments.get(i);
                        switch (seg.type) {
                            case TextSegment.TYPE_TEXT:
                                items.add(new DataWrapper(TYPE_CONTENT, seg.text));
                                break;
                            case TextSegment.TYPE_IMAGE:
                                if (!TextUtils.isEmpty(seg.text)) {
                                    items.add(new DataWrapper(TYPE_IMAGE, seg.text.toString()));
                                    imageUrls.add(seg.text.toString());
                                }
                                break;
                        }
                    }
                }

                // These images follow the inline ones, skipping empty URLs; e.g. two segment
                // images then images ["a", "", "b"] give four imageUrls with a and b last.
                if (detail.info.images != null) {
                    for (int i = 0; i < detail.info.images.size(); i++) {
                        String img = detail.info.images.get(i);
                        if (TextUtils.isEmpty(img)) {
                            continue;
                        }
                        imageUrls.add(img);
                        items.add(new DataWrapper(TYPE_IMAGE, img));
                    }
                }

                // The star row wraps the whole answer and is added whenever info exists; the
                // header appears only when replyCount is positive.
                items.add(new DataWrapper(TYPE_STAR, detail.info));
                if (detail.info.replyCount > 0) {
                    items.add(new DataWrapper(TYPE_HEAD, detail.info.replyCount));
                }
            }

            // Each reply becomes one comment row, in list order.
            if (detail.replies != null) {
                for (int i = 0; i < detail.replies.size(); i++) {
                    items.add(new DataWrapper(TYPE_COMMENT, detail.replies.get(i)));
                }
            }

            // The more row is added only when some other row exists, so an empty detail gives an
            // empty list.
            if (items.size() > 0) {
                items
                        .add(new DataWrapper(TYPE_MORE, new ListenerItem(this.moreClickListener,
                                detail.hasReplies)));
            }
            // One refresh after the full rebuild.
            notifyDataSetChanged();
        }
    }
}

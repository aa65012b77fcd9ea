/*
 * List adapter for message and follow feeds that flattens four page types into typed DataWrapper
 * rows and binds each to an answer or question layout. appendItems takes one page of data, resets
 * the rows on page 0 and appends otherwise, tagging each entry with the view type matching its
 * page class. getItemViewType reads that tag back, getLayoutId maps it to a layout, and bindView
 * casts the wrapped data to the matching model, fills type-specific fields, then sets the title
 * and first-image preview common to every row. setData does nothing, so rows only arrive through
 * appendItems.
 */
package com.ixraren.wenba.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixraren.wenba.model.AnswerItem;
import com.ixraren.wenba.model.AnswerPage;
import com.ixraren.wenba.model.BaseTopic;
import com.ixraren.wenba.model.HotTopicPage;
import com.ixraren.wenba.model.NotifyItem;
import com.ixraren.wenba.model.NotifyPage;
import com.ixraren.wenba.model.TopicItem;
import com.ixraren.wenba.model.TopicPage;
import com.ixraren.wenba.model.TopicSummary;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.TextViewIconHelper;

import java.util.ArrayList;

public class WenbaMsgListAdapter extends ItemListAdapter {

    public static final int TYPE_NOTICE = 0;
    public static final int TYPE_FOLLOW = 1;

    private final int headerType = 0;
    private final int footerType = 1;

    /**
     * Row view types stored in each DataWrapper; they run 0 to 3 so they fit the count of four
     * from getViewTypeCount, as a ListView adapter requires.
     */
    public static final int TYPE_ANSWER_NOTICE = 0;
    public static final int TYPE_QUESTION_NOTICE = 1;
    public static final int TYPE_ANSWER_FOLLOW = 2;
    public static final int TYPE_QUESTION_FOLLOW = 3;

    public WenbaMsgListAdapter(Context context) {
        super(context);
    }

    @Override
    public final Object getItem(int position) {
        // Positions past the end yield null instead of throwing; items must already exist.
        return position >= items.size() ? null : items.get(position).data;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem there is no bounds check, so position must lie within items.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getLayoutId(int type) {
        // Notice and follow variants of the same kind share a layout, e.g. TYPE_ANSWER_NOTICE and
        // TYPE_ANSWER_FOLLOW both inflate wenba_msg_list_item_answer and differ only in bindView.
        switch (type) {
            case TYPE_ANSWER_NOTICE:
                return R.layout.wenba_msg_list_item_answer;
            case TYPE_QUESTION_NOTICE:
                return R.layout.wenba_msg_list_item_question;
            case TYPE_ANSWER_FOLLOW:
                return R.layout.wenba_msg_list_item_answer;
            case TYPE_QUESTION_FOLLOW:
                return R.layout.wenba_msg_list_item_question;
        }
        // Only types 0 to 3 map to a layout; any other returns 0.
        return 0;
    }

    /**
     * page is a page index where 0 replaces the current rows and any other value appends; only the
     * page 0 branch creates items when it is null.
     */
    public void appendItems(Object dataObj, int page) {
        if (page == 0) {
            if (this.items == null) {
                items = new ArrayList<DataWrapper>();
            } else {
                items.clear();
            }
        }

        // Each page class fixes one row type for all its entries; e.g. a NotifyPage with three
        // entries on page 0 leaves exactly three TYPE_ANSWER_NOTICE rows, while an object of none
        // of the four classes adds nothing.
        if (dataObj instanceof NotifyPage) {
            NotifyPage notifyPage = (NotifyPage) dataObj;
            for (int i = 0; i < notifyPage.notifyList.size(); i++) {
                items.add(new DataWrapper(TYPE_ANSWER_NOTICE, notifyPage.notifyList.get(i)));
            }

        } else if (dataObj instanceof HotTopicPage) {
            HotTopicPage hotTopicPage = (HotTopicPage) dataObj;
            for (int i = 0; i < hotTopicPage.topicList.size(); i++) {
                items.add(new DataWrapper(TYPE_QUESTION_NOTICE, hotTopicPage.topicList.get(i)));
            }

        } else if (dataObj instanceof AnswerPage) {
            AnswerPage answerPage = (AnswerPage) dataObj;
            for (int i = 0; i < answerPage.answerList.size(); i++) {
                items.add(new DataWrapper(TYPE_ANSWER_FOLLOW, answerPage.answerList.get(i)));
            }

        } else if (dataObj instanceof TopicPage) {
            TopicPage topicPage = (TopicPage) dataObj;
            for (int i = 0; i < topicPage.topicList.size(); i++) {
                items.add(new DataWrapper(TYPE_QUESTION_FOLLOW, topicPage.topicList.get(i)));
            }
        }

        // One refresh per call, after the whole page is added, including a page 0 reset that added
        // no rows.
        notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewHelper helper, int type) {
        // Every wrapped object is cast to BaseTopic and then to the model for its row type, so a
        // page list holding another class throws ClassCastException here.
        BaseTopic baseTopic = (BaseTopic) this.items.get(position).data;
        switch (type) {
            case TYPE_ANSWER_NOTICE:
                NotifyItem notifyItem = (NotifyItem) baseTopic;
                // notifyItem.type picks the wording: 0 answered the topic, 1 agreed with your
                // answer, 2 followed your topic, 3 commented on your answer, 4 answered a topic
                // you follow; any other value sets neither text view.
                if (notifyItem.type == 0) {
                    helper.setText(R.id.msg, notifyItem.sourceName + " 回答了该话题");
                    helper.setText(R.id.answer, notifyItem.miniTitle);
                } else if (notifyItem.type == 1) {
                    helper.setText(R.id.msg, notifyItem.sourceName + " 赞同了你的回答");
                    // Only type 1 adds the icon: star 5 with title "Nice" gives the follow icon
                    // plus " 5   Nice", and a star of 0 falls back to the plain title.
                    if (notifyItem.star != 0) {
                        TextViewIconHelper.appendIcon((TextView) helper.getView(R.id.answer), R.drawable.wenba_follow_icon, " " + notifyItem.star +
                                "   " + notifyItem.miniTitle);
                    } else {
                        helper.setText(R.id.answer, notifyItem.miniTitle);
                    }
                } else if (notifyItem.type == 2) {
                    helper.setText(R.id.msg, notifyItem.sourceName + " 关注你的话题");
                    helper.setText(R.id.answer, notifyItem.miniTitle);
                } else if (notifyItem.type == 3) {
                    helper.setText(R.id.msg, notifyItem.sourceName + " 评论了你的回答");
                    helper.setText(R.id.answer, notifyItem.miniTitle);
                } else if (notifyItem.type == 4) {
                    helper.setText(R.id.msg, notifyItem.sourceName + " 回答了你关注的话题");
                    helper.setText(R.id.answer, notifyItem.miniTitle);
                }

                // status 0 marks the notice unread with a tinted background; any other status sets
                // white, which a recycled row needs so an old tint does not remain.
                if (notifyItem.status == 0) {
                    helper.setBackground(R.id.notice_layout,
                            R.color.wenba_msg_unread_back);
                } else {
                    helper.setBackground(R.id.notice_layout, R.color.white);
                }
                break;

            case TYPE_QUESTION_NOTICE:
                TopicItem topicItem = (TopicItem) baseTopic;
                // Counts are joined with unit text, e.g. follow 12 and reply 3 show "12人关注" and
                // "3个回答".
                helper.setText(R.id.follow_num, topicItem.follow + "人关注");
                helper.setText(R.id.answer_num, topicItem.reply + "个回答");
                break;

            case TYPE_ANSWER_FOLLOW:
                AnswerItem answerItem = (AnswerItem) baseTopic;
                helper.setText(R.id.msg, answerItem.userName + "回答了该问题");
                // Same star formatting as notice type 1, using answerStar and answerContent.
                if (answerItem.answerStar != 0) {
                    TextViewIconHelper.appendIcon((TextView) helper.getView(R.id.answer), R.drawable.wenba_follow_icon, " " + answerItem.answerStar +
                            "   " + answerItem.answerContent);
                } else {
                    helper.setText(R.id.answer, answerItem.answerContent);
                }
                break;

            case TYPE_QUESTION_FOLLOW:
                TopicSummary topic = (TopicSummary) baseTopic;
                helper.setText(R.id.follow_num, topic.follow + "人关注");
                helper.setText(R.id.answer_num, topic.reply + "个回答");
                break;

        }
        // Shared by all four types; images must be non-null because size() is called without a
        // check.
        helper.setText(R.id.title, baseTopic.title);
        if (baseTopic.images.size() != 0) {
            helper.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            // Only the first image is shown; the 0 is passed to displayDrawee unchanged.
            ImageLoader.getInstance().displayDrawee(
                    (SimpleDraweeView) helper.getView(R.id.image),
                    0, baseTopic.images.get(0));
            // Shows the total count, e.g. "4" for a four-image topic.
            helper.setText(R.id.image_num, baseTopic.images.size() + "");
        } else {
            // Hiding the layout keeps a recycled row from showing an earlier row's image.
            helper.getView(R.id.image_layout).setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void setData(Object dataObj) {

    }

}

/*
 * Builds and renders the topic detail list. setData flattens a TopicDetail into typed DataWrapper
 * rows in a fixed order: the forum tag, the author and title, the content's text and image
 * segments, the extra images, a divider, the answers, and a trailing more row. bindView then
 * switches on each row's type to fill its layout and attach this package's click listeners. Those
 * listeners reach back into the adapter's context, stype, reply callback, popup and image URL
 * list. setData must run before image rows are tapped, because it also fills imageUrls, which the
 * preview listener reads.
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
import com.ixraren.wenba.model.Forum;
import com.ixraren.wenba.model.TopicDetail;
import com.ixraren.wenba.model.User;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.listener.IntentCallback;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.text.TextSegment;
import com.ixraren.xuetuan.util.HtmlUtils;
import com.ixraren.xuetuan.util.RichTextUtils;

import java.util.ArrayList;

/**
* 话题详情 适配器
*/
public class WenbaDetailAdapter extends ItemListAdapter {

   /**
    * Row type codes stored in each DataWrapper and returned by getItemViewType; getLayoutId maps
    * each code to a layout.
    */
   private final int         TYPE_TAG      = 0;
   private final int         TYPE_IMAGE    = 1;
   private final int         TYPE_CONTENT  = 2;
   private final int         TYPE_TITLE    = 3;
   private final int         TYPE_REPLY    = 4;
   private final int         TYPE_DIVIDER  = 5;
   private final int         TYPE_MORE     = 6;
   private final int         TYPE_EXTRA    = 7;

   /**
    * Package-visible so the click listeners can use it.
    */
   Context             context;
   /**
    * Optional; when set, ReplyClickListener hands reply intents to it instead of starting them.
    */
   IntentCallback      replyListener;
   /**
    * Passed into the trailing more row through a ListenerItem.
    */
   private View.OnClickListener clickListener;
   
   private TopicDetail topic;
   /**
    * Rebuilt by setData in display order; ImagePreviewClickListener opens the gallery over it.
    */
   ArrayList<String>   imageUrls;
   /**
    * The last popup opened by CopyLongClickListener, dismissed by CopyClickListener.
    */
   PopupWindow         popupWindow;
   /**
    * Passed on to the reply detail and forum screens.
    */
   int stype;
   
   /**
    * Leaves the callbacks null and stype at 0.
    */
   public WenbaDetailAdapter(Context context) {
       super(context);
       this.context = context;
   }
   
   public WenbaDetailAdapter(Context context, IntentCallback replyListener, View.OnClickListener clickListener, int stype) {
       this(context);
       this.replyListener = replyListener;
       this.clickListener = clickListener;
       this.stype = stype;
   }

   /**
    * setData produces seven row types, codes 0 to 6, and a ListView needs every getItemViewType
    * result to stay below this count.
    */
   @Override
   public int getViewTypeCount() {
       return 7;
   }
   
   @Override
   public int getLayoutId(int viewType) {
       // Any type without a case returns 0.
       int layoutId = 0;
       switch (viewType) {
           case TYPE_TAG:
               layoutId = R.layout.wenba_topic_list_item_tag;
               break;
           case TYPE_IMAGE:
               layoutId = R.layout.wenba_topic_list_item_image;
               break;
           case TYPE_CONTENT:
               layoutId = R.layout.wenba_topic_list_item_content;
               break;
           case TYPE_TITLE:
               layoutId = R.layout.wenba_topic_list_item_title;
               break;
           case TYPE_REPLY:
               layoutId = R.layout.wenba_topic_list_item_huifu;
               break;
           case TYPE_DIVIDER:
               layoutId = R.layout.wenba_list_item_divider;
               break;
           case TYPE_MORE:
               layoutId = R.layout.wenba_list_item_more;
               break;
           default:
               break;
       }
       return layoutId;
   }

   @Override
   public int getItemViewType(int position) {
       // The type comes from the row itself, so the type chosen in setData decides the layout.
       return items.get(position).type;
   }

   @Override
   public View bindView(final int position, View convertView, ViewHelper helper, int viewType) {
       // Each bind helper reads the row's data; all of them except bindContent check its class
       // before casting.
       DataWrapper item = items.get(position);
       switch (viewType) {
           case TYPE_TAG: {
               bindTag(item, convertView, helper);
               break;
           }
           case TYPE_IMAGE: {
               bindImage(item, convertView, helper);
               break;
           }
           case TYPE_CONTENT: {
               bindContent(item, convertView, helper);
               break;
           }
           case TYPE_TITLE: {
               bindTopicAuthor(item, convertView, helper);
               break;
           }
           case TYPE_REPLY: {
               bindReply(item, convertView, helper);
               break;
           }
           // Divider rows need no binding.
           case TYPE_DIVIDER: {
               break;
           }
           case TYPE_MORE: {
               bindMore(item, convertView, helper);
               break;
           }
           default:
               break;
       }
       return convertView;
   }

   /**
    * Binds nothing. It only tags the more view with the row, whose ListenerItem was built from
    * clickListener and topic.hasAnswers.
    */
   private void bindMore(DataWrapper item, View convertView, ViewHelper helper) {
       View view = helper.getView(R.id.more);
       view.setTag(item);
   }

   private void bindContent(final DataWrapper item, final View convertView, ViewHelper helper) {
       TextView textView = (TextView) helper.getView(R.id.content);
       RichTextUtils.setRichText(context, textView, (SpannableStringBuilder) item.data);
       // LinkMovementMethod makes link spans in the text respond to taps.
       textView.setMovementMethod(LinkMovementMethod.getInstance());
       // A long press opens the copy popup for this text.
       textView.setOnLongClickListener(new CopyLongClickListener(this, textView));
   }

   private void bindReply(DataWrapper item, View convertView, ViewHelper helper) {
       // Rows whose data is not an Answer skip binding entirely.
       if (item.data instanceof Answer) {
           final Answer reply = (Answer) item.data;
           // The avatar, the author-page listener and the name are only set when the answer has a
           // user.
           if (reply.user != null) {
               ImageView avatarView = (ImageView) helper.getView(R.id.photo);
               ImageLoader.getInstance().displayImage(reply.user.photo, avatarView);
               avatarView.setOnClickListener(new ReplyAuthorClickListener(this, reply));

               helper.setText(R.id.name, reply.user.name);
           }

           TextView replyCountView = (TextView) helper.getView(R.id.reply_count);
           // Example: a count of 3 shows "3"; a count of 0 or less hides the view.
           if (reply.replyCount > 0) {
               replyCountView.setVisibility(View.VISIBLE);
               replyCountView.setText(new StringBuilder().append(reply.replyCount).toString());
           } else {
               replyCountView.setVisibility(View.GONE);
           }
           
           helper.setText(R.id.star, new StringBuilder().append(reply.star).toString());
           
           TextView contentView = (TextView) helper.getView(R.id.content);
           // Reply content goes through HtmlUtils.parseHtml, whereas topic content rows already
           // hold span text.
           SpannableStringBuilder ssb = HtmlUtils.parseHtml(reply.content);
           RichTextUtils.setRichText(context, contentView, ssb, 0);
           
           // 图片显示
           if (reply.images != null && reply.images.size() > 0) {
               helper.getView(R.id.rl_pics).setVisibility(View.VISIBLE);
               ImageLoader.getInstance().displayImage(reply.thumbnail, (ImageView) helper.getView(R.id.content_image));
               helper.setText(R.id.pic_nums, new StringBuilder().append(reply.images.size()).toString());
           } else {
               helper.getView(R.id.rl_pics).setVisibility(View.GONE);
           }

           // Tapping anywhere on the row opens the reply detail.
           convertView.setOnClickListener(new ReplyClickListener(this, reply));
       }
   }

   private void bindTopicAuthor(DataWrapper item, View convertView, ViewHelper helper) {
       if (item.data instanceof TopicDetail) {
           TopicDetail topic = (TopicDetail) item.data;
           if (topic != null) {
               // The avatar, the name and the author-page tap come from the topic's user; the
               // title comes from the inner topic.
               final User author = topic.user;
               
               ImageView avatarView = (ImageView) helper.getView(R.id.photo);
               ImageLoader.getInstance().displayImage(author.photo, avatarView);
               avatarView.setOnClickListener(new TopicAuthorClickListener(this, author));

               helper.setText(R.id.name, author.name);

               helper.setText(R.id.title, topic.topic.title);
           }
       }
   }

   private void bindImage(DataWrapper item, View convertView, ViewHelper helper) {
       String imageUrl;
       if (item.data instanceof String) {
           imageUrl = (String) item.data;
           ImageLoader.getInstance().displayDrawee((SimpleDraweeView) helper.getView(R.id.image), 3, imageUrl);
           // The listener keeps the URL, not an index, and resolves the position in imageUrls when
           // tapped.
           helper.getView(R.id.image).setOnClickListener(new ImagePreviewClickListener(this, imageUrl));
       }
   }

   private void bindTag(DataWrapper item, View convertView, ViewHelper helper) {
       if (item.data instanceof Forum) {
           final Forum channel = (Forum) item.data;
           helper.setText(R.id.tag, " " + channel.name + " ");
           // The whole row opens the forum.
           convertView.setOnClickListener(new TagClickListener(this, channel));
       }
   }

   @Override
   public void setData(Object data) {
       // Input that is not a TopicDetail leaves the rows untouched but still triggers a refresh.
       if (data instanceof TopicDetail) {
           if (items == null) {
               items = new ArrayList<DataWrapper>();
           } else {
               // Both lists are cleared, so each call starts from empty.
               items.clear();
           }
           
           if (imageUrls == null) {
        	   imageUrls = new ArrayList<String>();
           } else {
        	   imageUrls.clear();;
           }

           topic = (TopicDetail)data;
           // 标签
           items.add(new DataWrapper(TYPE_TAG, this.topic.forum));
           // Without an inner topic there is no author row, content, images or divider; only
           // answers and the more row follow the tag.
           if (this.topic.topic != null) {
               // 话题作者信息
               items.add(new DataWrapper(TYPE_TITLE, this.topic));
               // Segments are walked only when the raw content text is non-empty.
               if (!TextUtils.isEmpty(this.topic.topic.content)) {
                   int length = this.topic.topic.segments.size();
                   for (int index = 0; index < length; index++) {
                       TextSegment segment = this.topic.topic.segments.get(index);
                       // Text segments become content rows. Segments whose type equals this
                       // adapter's TYPE_IMAGE code, 1, become image rows and are also added to
                       // imageUrls. Other types are dropped.
                       switch (segment.type) {
                           case TextSegment.TYPE_TEXT:
                               // 内容文本
                               items.add(new DataWrapper(TYPE_CONTENT, segment.text));
                               break;
                           case TYPE_IMAGE:
                               // 话题图片
                        	   if (!TextUtils.isEmpty(segment.text)) {
                        		   items.add(new DataWrapper(TYPE_IMAGE, segment.text.toString()));
                        		   imageUrls.add(segment.text.toString());
                        	   }
                               break;
                           default:
                               break;
                       }
                   }
               }
               
               // Listed images follow the inline ones, so the gallery order matches the row order.
               // For example, two inline and three listed images take imageUrls indices 0 to 4 in
               // that order. Empty URLs are skipped.
               if (this.topic.topic.images != null) {
            	   for (int i = 0; i < this.topic.topic.images.size(); i++) {
            		   String url = this.topic.topic.images.get(i);
                       if (!TextUtils.isEmpty(url)) {
                    	   imageUrls.add(url);
                           items.add(new DataWrapper(TYPE_IMAGE, url));
                       }
            	   }
               }

               items.add(new DataWrapper(TYPE_DIVIDER));
           }
           if (this.topic.answers != null) {
               // 答案列表
               for (int index = 0, length = this.topic.answers.size(); index < length; index++) {
                   items.add(new DataWrapper(TYPE_REPLY, this.topic.answers.get(index)));
               }
           }
           // The tag row makes this check always true for a TopicDetail, so the more row is always
           // the last row.
           if (items.size() > 0) {
               items.add(new DataWrapper(TYPE_MORE, new ListenerItem(clickListener, topic.hasAnswers)));
           }
       }
       // Runs whatever the input was.
       notifyDataSetChanged();
   }

}

/*
 * A list item that shows one feed topic. It is bound by passing a DataWrapper holding a FeedItem
 * to setTag. Binding fills in the avatar, name, forum tag and title, rich-text content, a
 * thumbnail with the image count, and the follow and reply counts. It also attaches click
 * listeners for the avatar, the thumbnail and the whole row. Those listeners read this view's
 * context, sourceType and activityStartListener, so the three-argument constructor or
 * setActivityStartListener has to run before a tap for the callback to be used.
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
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.RichTextUtils;

public class TopicItemView extends FrameLayout {
    Context context;  
    public TopicItemView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    private ImageView photoView;
    private ImageView contentImageView;
    private TextView nameView;
    private TextView typeView;
    private TextView replyView;
    private TextView followView;
    private TextView picNumsView;
    private TextView titleView;
    private TextView tagView,contentView;
    private RelativeLayout picsLayout;
    
    private RelativeLayout backgroundLayout;
    IntentCallback activityStartListener;
    int sourceType;
    /**
     * sourceType is passed on as the detail screen's "stype" extra. A null callback makes the
     * detail listener fall back to context.startActivity.
     */
    public TopicItemView(Context context,IntentCallback activityStartListener,int stype) {
        this(context);
        this.activityStartListener=activityStartListener;
        this.sourceType=stype;
    }

    
    private void initViews() {
        inflate(context, R.layout.wenba_list_item_topic, this);
        photoView = (ImageView) findViewById(R.id.photo);
        contentImageView = (ImageView) findViewById(R.id.content_image);
        nameView = (TextView) findViewById(R.id.name);
        typeView = (TextView) findViewById(R.id.type);
        replyView = (TextView) findViewById(R.id.reply);
        followView = (TextView) findViewById(R.id.follow);
        picNumsView = (TextView) findViewById(R.id.pic_nums);
        titleView = (TextView) findViewById(R.id.title);
        tagView = (TextView) findViewById(R.id.tag);
        contentView=(TextView)findViewById(R.id.content);
        picsLayout=(RelativeLayout)findViewById(R.id.rl_pics);
        backgroundLayout=(RelativeLayout)findViewById(R.id.rl_bg);
        // The row background is a selector, so it shows the pressed colour while the row is
        // touched.
        backgroundLayout.setBackgroundDrawable(DrawableUtil.createSelector(R.color.white, R.color.list_item_back_select_solid, null));
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        setData(tag);
    }

    private void setData(Object tag) {
        if (tag instanceof DataWrapper) {
            FeedItem data;
            try {
                // If the wrapped data is not a FeedItem, the cast throws and binding stops
                // silently, leaving the previous contents in place. Null data does the same.
                data = (FeedItem) ((DataWrapper) tag).data;
                if(data==null)return;
            } catch (Exception e) {
                return;
            }
            
            ImageLoader.getInstance().displayImage(data.user.photo, photoView);
            photoView.setOnClickListener(new AvatarClickListener(this, data));
            
            nameView.setText(data.user.name);
            setTagAndTitle(data);
            
            //setContent
            if(TextUtils.isEmpty(data.topic.content)){
            	// Each field is set in both branches of every check, so state from an earlier bind
            	// of this view does not carry over.
            	contentView.setVisibility(View.GONE);
            }else{
            	contentView.setVisibility(View.VISIBLE);
            	RichTextUtils.setRichText(context,contentView, HtmlUtils.parseHtml(data.topic.content),0);
            }
            if (data.topic.images != null && data.topic.images.size() > 0) {
                picsLayout.setVisibility(View.VISIBLE);
                // Only the topic's single thumbnail is shown, while the badge on the next lines
                // shows how many images there are in total.
                ImageLoader.getInstance().displayDrawee((SimpleDraweeView)contentImageView, 0, data.topic.thumbnail);
                contentImageView.setOnClickListener(new ImageClickListener(this,data));
                picNumsView.setText(data.topic.images.size()+"");
            } else {
                picsLayout.setVisibility(View.GONE);
            }
            backgroundLayout.setOnClickListener(new TopicDetailClickListener(this, data));
            
            //下面三栏
            typeView.setText(R.string.wenba_pulish);
            followView.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.VISIBLE);
            // A follow count of 0 hides the label; any other value shows it, for example "关注 12".
            if(data.topic.follow==0){
            	followView.setVisibility(View.GONE);
            }else{
            	followView.setVisibility(View.VISIBLE);
            	followView.setText("关注 "+data.topic.follow);
            }
            // The reply label is the string resource followed directly by the count, with no
            // separator added here.
            replyView.setText(ResourceUtil.getString(R.string.wenba_answer)+data.topic.reply);
        }
    }

    /**
     * Builds the title text so the first characters of the title don't appear under the tag label
     * that sits over its start.
     */
    private void setTagAndTitle(FeedItem data) {
        StringBuilder sb = new StringBuilder();
        if (data.forum != null && !TextUtils.isEmpty(data.forum.name)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(data.forum.name);
            // measure(0, 0) measures with UNSPECIFIED specs, which gives the label's natural
            // single-line width.
            tagView.measure(0, 0);
            // pad the title with spaces so it starts after the tag label
            int len = 5;
            try {
                // This estimates how many character widths the label covers. A width of 120 px at
                // a text size of 36 px gives 120/36 = 3, plus 1, so 4. Each count adds three
                // spaces, and two more spaces follow, giving 14 spaces in this case. If measuring
                // throws, the count stays at 5.
                len = (int) (tagView.getMeasuredWidth() / tagView.getTextSize()) + 1;
            } catch (Exception e) {
                
            }
            for (int i = 0; i < len; i++) {
                sb.append("   ");
            }
            sb.append("  ");
        } else {
        	tagView.setVisibility(View.GONE);
        }
        String title = data.topic.title;
        // Titles longer than 18 chars are cut to their first 18 chars and end with "...". A
        // 25-char title becomes 18 chars plus the dots.
        if (title.length() > 18) {
            sb.append(data.topic.title.substring(0, 18)).append("...");
        } else {
            sb.append(data.topic.title);
        }
        titleView.setText(sb);
    }
    
    public void setActivityStartListener(IntentCallback listener){
    	this.activityStartListener = listener;
    }
}

/*
 * Opens the gallery screen with every image URL of the topic, always starting at index 0, no
 * matter which thumbnail was tapped.
 */
package com.ixraren.wenba.view.tab;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.model.FeedItem;
import com.ixraren.xuetuan.activity.GalleryActivity;

class ImageClickListener implements View.OnClickListener {
    final TopicItemView parent;

    ImageClickListener(TopicItemView parent, FeedItem topic) {
        this.parent = parent;
        this.topic = topic;
    }

    final private FeedItem topic;

    @Override
    public void onClick(View v) {
    	Intent i=new Intent(parent.context,GalleryActivity.class);
    	i.putExtra("cur_Index", 0);
    	i.putStringArrayListExtra("image_url",topic.topic.images);
        parent.context.startActivity(i);
    }

}

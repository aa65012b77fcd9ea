/*
 * Renders a forum's header: setting a DataWrapper tag that holds a Forum binds the first admin's
 * name, the icon, a blurred copy of the icon as background, and the admin and publish click
 * handlers. The view owns one HeadCacheKey and one HeadPostprocessor built with a reference to it;
 * the postprocessor returns that key to Fresco. Tags of any other type leave the view unchanged.
 */
package com.ixraren.wenba.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.ixraren.wenba.model.Forum;
import com.ixraren.wenba.model.User;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;

  public class WenbaMainHeadView extends FrameLayout {
    Context context;

    private ImageView headBgView;
    private TextView clubNameView;
    private TextView pushTopicView;
    private ImageView photoView;

    CacheKey cacheKey = new HeadCacheKey(this);
    private BasePostprocessor postprocessor = new HeadPostprocessor(this);

    public WenbaMainHeadView(Context context) {
      super(context);
      this.context = context;
      initView(context);
    }

    private void initView(Context context) {
      inflate(context, R.layout.wenba_main_head_view, this);
      clubNameView = (TextView) findViewById(R.id.bazhu);
      pushTopicView = (TextView) findViewById(R.id.push_topic);
      headBgView = (ImageView)findViewById(R.id.head_bg);
      photoView = (ImageView) findViewById(R.id.photo);
    }

    /**
     * Overridden so that any setTag call, for example from a list adapter, rebinds the view.
     */
    @Override
    public void setTag(Object tag) {
      super.setTag(tag);
      setData(tag);
    }

    private void setData(Object data) {
      if (data == null || !(data instanceof DataWrapper)) {
        return;
      }
      final DataWrapper wrapper = (DataWrapper) data;
      if (wrapper != null && wrapper.data instanceof Forum) {
        Forum forum = (Forum) wrapper.data;
        if (forum.admins != null && !forum.admins.isEmpty()) {
          User user = forum.admins.get(0);
          clubNameView.setText("吧主" + "   " + user.name);
          clubNameView.setVisibility(View.GONE);
          // Attached only when there is at least one admin, matching HeadClickListener's get(0);
          // otherwise it is cleared so a reused view can't open a previous forum's admin.
          photoView.setOnClickListener(new HeadClickListener(this));
        } else {
          photoView.setOnClickListener(null);
        }
        ImageLoader.getInstance().displayImage(forum.icon, photoView);
        // The same icon URL is loaded a second time through the postprocessor, which blurs it for
        // the background; the cast requires head_bg to be a SimpleDraweeView.
        ImageLoader.getInstance().displayProcessedImage(context, forum.icon, (SimpleDraweeView) headBgView, postprocessor);
        // A new listener per bind captures the current forum, so publishing targets the forum last
        // set.
        pushTopicView.setOnClickListener(new PublishClickListener(this, forum));
      }
    }
}

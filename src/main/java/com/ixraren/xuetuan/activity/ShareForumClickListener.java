/*
 * Sends a forum share request to ApiConfig.shareUrl, tagged with the activity's currentCid, then
 * closes the TabHostContactActivity popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ShareForumClickListener implements View.OnClickListener {
    final TabHostContactActivity activity;
    /**
     * Fixed at construction. true sends share_type forum_topic with topic_id; false sends
     * forum_answer with answer_id.
     */
    private final boolean isTopic;

    ShareForumClickListener(TabHostContactActivity activity, boolean isTopic) {
        this.activity = activity;
        this.isTopic = isTopic;
    }

    @Override
    public void onClick(View v) {
        RequestBuilder rb = RequestBuilder.create(6, ApiConfig.shareUrl,
                2, activity);
        if (isTopic) {
            // The id comes from the activity's launch intent, and getStringExtra gives null when
            // that extra is absent.
            rb.send("share_type", "forum_topic",
                    "topic_id", activity.getIntent().getStringExtra("topic_id"), "cid",
                    activity.currentCid);
        } else {
            rb.send("share_type", "forum_answer",
                    "answer_id", activity.getIntent().getStringExtra("answer_id"), "cid",
                    activity.currentCid);
        }
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

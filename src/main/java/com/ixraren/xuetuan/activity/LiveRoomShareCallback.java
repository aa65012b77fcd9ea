/*
 * Builds the share content for the live room's whiteboard share button and passes it to
 * liveHeader.shareCourse. It returns true on every path.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.im.CourseWhiteboardView;
import com.ixraren.xuetuan.util.ResourceUtil;

class LiveRoomShareCallback implements CourseWhiteboardView.OnShareClickListener {
    final LiveRoomActivity activity;

    LiveRoomShareCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShare() {
        // The channel id is appended unchanged as the channel_id query value.
        String shareUrl = "http://www.eduapp.example/m/live/hall?channel_id=" + activity.channelId;
        String title;
        String summary;
        // With a chat summary, its title goes into either the ongoing or the normal template,
        // chosen by inLesson. Without a summary, the fixed no-class title and summary strings are
        // used.
        if (activity.chatSummary != null) {
            if (activity.inLesson) {
                title = activity.getResources().getString(R.string.live_share_title_ongoing,
                        activity.chatSummary.title);
            } else {
                title = activity.getResources().getString(R.string.live_share_title_normal,
                        activity.chatSummary.title);
            }
            // Both summary-based title templates use this same summary text.
            summary = ResourceUtil.getString(R.string.live_share_summary);
        } else {
            title = ResourceUtil.getString(R.string.live_share_title_no_class);
            summary = ResourceUtil.getString(R.string.live_share_summary_no_class);
        }
        activity.liveHeader.shareCourse(title, summary, shareUrl, "http://image.static.eduapp-cdn.example/other/share/dc.jpg");
        // true is returned only after shareCourse has been called with the chosen strings.
        return true;
    }
}

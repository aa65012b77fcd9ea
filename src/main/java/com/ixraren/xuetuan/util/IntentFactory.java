package com.ixraren.xuetuan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixraren.xuetuan.bean.LessonItem;

import com.ixraren.wenba.model.ShareInfo;
import com.ixraren.wenba.activity.WenbaMainActivity;
import com.ixraren.xuetuan.activity.BaseActivity;
import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.activity.LoginActivity;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.home.TabBaseFragment.TabIndex;

/**
 * Intents that several screens start.
 */
public class IntentFactory {

    /** The sign-in screen opened from inside the app; from names the place, for statistics. */
    public static Intent createLoginIntent(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("inside_login", true);
        intent.putExtra("from", from);
        return intent;
    }

    /** The weike page: the replay of the weike course (a bought one plays in full). */
    public static Intent weikeIntent(Context context, int weikeId) {
        Intent intent = new Intent().setClassName(context, "com.ixraren.xuetuan.activity.CoursePlaybackActivity");
        intent.putExtra("source", 13);
        intent.putExtra("course_id", String.valueOf(weikeId));
        intent.putExtra("course_flag", 1);
        return intent;
    }

    /** A web page, opened in the browser; title names it. */
    public static Intent createWebIntent(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("title", title);
        return intent;
    }

    /** Takes a photo with the camera app. */
    public static Intent cameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Picks a picture from the gallery. */
    public static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Picks a picture through the document picker (API 19 and later). */
    public static Intent openImageDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    /** The replay of a timetable lesson (by class name: the screen joins the build later than this file). */
    public static Intent lessonIntent(Context context, LessonItem item) {
        Intent intent = new Intent().setClassName(context, "com.ixraren.xuetuan.activity.CoursePlaybackActivity");
        intent.putExtra("course_id", String.valueOf(item.courseId));
        intent.putExtra("played", item.played);
        return intent;
    }

    /** A timetable entry that is a link opens in the browser; none without a link. */
    public static Intent linkIntent(Context context, String link) {
        return TextUtils.isEmpty(link) ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    /** Any other timetable entry opens the page of its group; none without a group. */
    public static Intent defaultCourseIntent(Context context, LessonItem item) {
        if (TextUtils.isEmpty(item.channelId)) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, "com.ixraren.xuetuan.activity.XuetuanDetailActivity");
        intent.putExtra("channel_id", item.channelId);
        return intent;
    }
    /**
     * The chat of a session. From a notification it also asks SystemBroadcastReceiver to clear
     * the session's unread count ("clear_notify", "clear_cid") and names the source 22.
     */
    public static Intent createChatIntent(Context context, ChatMessage message, boolean fromNotify) {
        Intent intent = ChatActivity.createIntent(context, message);
        if (fromNotify) {
            intent.putExtra("clear_notify", true);
            intent.putExtra("clear_cid", message.sender);
            intent.putExtra("source", 22);
            intent.putExtra("chat_type", message.category);
        }
        return intent;
    }

    /** The main screen, named by class name. */
    private static final String MAIN_SCREEN = "com.ixraren.xuetuan.activity.TupoMainActivity";

    /** The main screen on its messages tab. */
    public static Intent createHomeIntent(Context context, int notifyId) {
        Intent intent = new Intent().setClassName(context, MAIN_SCREEN);
        intent.putExtra("index", TabIndex.TAB_MSG);
        intent.putExtra("notify_id", notifyId);
        return intent;
    }

    /** A forum notice opens the main screen on its Q&A tab. */
    public static Intent createNoticeIntent(Context context, ShareInfo info) {
        Intent intent = new Intent().setClassName(context, MAIN_SCREEN);
        intent.putExtra("index", TabIndex.TAB_WENBA);
        intent.putExtra("topic_id", info.topicId);
        return intent;
    }

    /** The contacts screen picking whom to share with (see BaseActivity.createChooserIntent). */
    public static Intent createShareIntent(Context context, int code, int source, String[] items) {
        return BaseActivity.createChooserIntent(context, code, source, items);
    }

    /** One forum's page (问吧); stype is passed on to the screens it opens. */
    public static Intent forumIntent(Context context, String forumId, int stype) {
        Intent intent = new Intent(context, WenbaMainActivity.class);
        intent.putExtra("forum_id", forumId);
        intent.putExtra("stype", stype);
        return intent;
    }
}

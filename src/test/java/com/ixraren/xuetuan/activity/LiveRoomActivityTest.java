/*
 * Tests the live room of a group channel against a signed-in stub server. It covers the notice
 * list, the paged replays of ended lessons, a live lesson's board and star count, and chat input
 * that posts text and pictures to the channel's stored messages. Tests change the server's store
 * directly and then poll the main looper until the room's requests reflect it. Each test keeps its
 * room controller so tearDown can stop the poll before destroying the room.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.ChatRecord;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    private StubServer server;
    /**
     * The field holds the room each test builds, so tearDown can stop and destroy it; a test that
     * never sets it would fail in tearDown.
     */
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        // The room closes: its poll stops, what it posted runs, then its window goes (and with it
        // the live lesson's music notes).
        room.get().pollManager.stop();
        shadowOf(Looper.getMainLooper()).idle();
        room.pause().stop().destroy();
        com.base.async.Background.settle();
        server.stop();
    }

    /** Drives the main looper until done, for up to about 8 s (the room polls every 5 s). */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 20 ms come to about 8 s, long enough to span one 5 s poll. The method
        // returns the final state instead of asserting, so each caller wraps it in assertTrue.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Collects the text of every TextView below the view, depth first, each followed by "|". This
     * lets a row's content be searched without knowing its layout.
     */
    private static String texts(View view) {
        StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Only ChatRecord items are compared; rows of any other type are skipped.
     */
    private static boolean lists(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatRecord && text.equals(((ChatRecord) item).text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsNoticesAndOlderReplays() throws Exception {
        Intent intent = new Intent().putExtra("cid", "301").putExtra("name", "初一数学团").putExtra("count", 2);
        room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = room.get();

        activity.findViewById(R.id.rl_notice).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.notice_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header views. Unwrapping it leaves only
        // the notice rows to count.
        ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The live lesson (402) is the group's one notice, under its day's header.
        assertTrue(waitFor(() -> notices.getCount() == 2));
        // Row 0 is the day header, so row 1 is rendered with getView and its texts are searched
        // for the lesson title.
        assertTrue(texts(notices.getView(1, null, list)).contains("一元一次方程"));

        activity.findViewById(R.id.rl_playback).performClick();
        // The replays cover the chat below them.
        View replays = activity.findViewById(R.id.section_layout_playback);
        assertEquals(View.VISIBLE, replays.getVisibility());
        // An opaque background is what hides the chat underneath.
        assertEquals(PixelFormat.OPAQUE, replays.getBackground().getOpacity());
        assertTrue(waitFor(() -> activity.playbackCourses.size() == 1));
        assertEquals("有理数", activity.playbackCourses.get(0).courseName);
        // An ended lesson older than the last one listed comes on the next page.
        long older = server.store.find("courses", "course_id", 401).getLongValue("start_tm") - 86400000L;
        server.store.list("courses").add(Store.obj("course_id", 404, "channel_id", "301", "title", "数轴",
                "course_seq", 0, "status", 2, "start_tm", older, "end_tm", older + 3600000L));
        // The listener is called directly, as a pull-up would, with a null view.
        new LiveRoomLoadMoreListener(activity).onPullUpToRefresh(null);
        assertTrue(waitFor(() -> activity.playbackCourses.size() == 2));
        assertEquals("数轴", activity.playbackCourses.get(1).courseName);
    }

    @Test
    public void aLiveLessonShowsItsBoardAndStarsAndATypedLineIsSent() throws Exception {
        // The likes are set before the room opens, so the first poll already reads 7.
        server.store.find("courses", "course_id", 402).put("likes", 7);
        Intent intent = new Intent().putExtra("cid", "301").putExtra("name", "初一数学团").putExtra("count", 2);
        room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = room.get();

        // Lesson 402 is live: the room shows its board and its likes as the star count.
        TextView stars = activity.findViewById(R.id.txt_star_num);
        assertTrue(waitFor(() -> activity.inLesson && "7".equals(stars.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_pager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.star_view).getVisibility());

        ((TextView) activity.findViewById(R.id.chat_input_text)).setText("老师好");
        activity.findViewById(R.id.chat_input_send).performClick();
        ListView list = activity.findViewById(R.id.list);
        // This is the stored array itself, so its size grows when the server saves the line: one
        // message before, 2 after.
        JSONArray msgs = server.store.find("chats", "cid", "301").getJSONArray("messages");
        assertTrue(waitFor(() -> msgs.size() == 2 && lists(list, "老师好")));
        // 101 is the signed-in account, so the new message must carry it as the sender.
        assertEquals(101, msgs.getJSONObject(1).getIntValue("sender_id"));
    }

    /** The room's input is the chat's: its picture goes to the channel's chat, and "@" is typed as it is. */
    @Test
    public void aPicturePickedInTheRoomIsSentToTheChannelAndAnAtIsTyped() throws Exception {
        Intent intent = new Intent().putExtra("cid", "301").putExtra("name", "初一数学团").putExtra("count", 2);
        room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = room.get();

        // Uses the chat tests' helper to pick an image file, here from inside the room.
        ChatActivityTest.pickPicture(activity, "IMG_0078.png");
        JSONArray msgs = server.store.find("chats", "cid", "301").getJSONArray("messages");
        assertTrue(waitFor(() -> msgs.size() == 2));
        // The new stored message must be a picture: type 2, with a blob_url ending in ".png".
        assertEquals(2, msgs.getJSONObject(1).getIntValue("type"));
        assertTrue(msgs.getJSONObject(1).getString("blob_url").endsWith(".png"));

        EditText text = activity.findViewById(R.id.chat_input_text);
        text.getText().insert(0, "@");
        // The text stays exactly "@"; typing it adds nothing else to the input.
        assertEquals("@", text.getText().toString());
    }
}

package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String texts(View view) {
        StringBuilder b = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void listsNoticesAndOlderReplays() throws Exception {
        Intent intent = new Intent().putExtra("cid", "301").putExtra("name", "初一数学团").putExtra("count", 2);
        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();

        activity.findViewById(R.id.rl_notice).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.notice_list)).getRefreshableView();
        ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The live lesson (402) is the group's one notice, under its day's header.
        assertTrue(waitFor(() -> notices.getCount() == 2));
        assertTrue(texts(notices.getView(1, null, list)).contains("一元一次方程"));

        activity.findViewById(R.id.rl_playback).performClick();
        assertTrue(waitFor(() -> activity.playbackCourses.size() == 1));
        assertEquals("有理数", activity.playbackCourses.get(0).courseName);
        // An ended lesson older than the last one listed comes on the next page.
        long older = server.store.find("courses", "course_id", 401).getLongValue("start_tm") - 86400000L;
        server.store.list("courses").add(Store.obj("course_id", 404, "channel_id", "301", "title", "数轴",
                "course_seq", 0, "status", 2, "start_tm", older, "end_tm", older + 3600000L));
        new LiveRoomLoadMoreListener(activity).onPullUpToRefresh(null);
        assertTrue(waitFor(() -> activity.playbackCourses.size() == 2));
        assertEquals("数轴", activity.playbackCourses.get(1).courseName);
        activity.pollManager.stop();
    }
}

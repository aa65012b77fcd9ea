/*
 * Checks the course replay screen against a signed-in local server: it lists the lesson's messages
 * between system records, shows the whiteboard, and sends a like and a favourite that the server
 * stores. A second screen, opened after the first is destroyed, must show the course as
 * favourited. waitFor here returns its result instead of asserting, so each call is wrapped in
 * assertTrue.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.ChatRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoursePlaybackActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /** Drives the main looper, bounded, until the condition holds. */
    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling the main looper and 20 ms of sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_record_text))
                .getText().toString();
    }

    private ActivityController<CoursePlaybackActivity> open() {
        // The course id goes in as a string extra.
        Intent intent = new Intent().putExtra("course_id", "401");
        return Robolectric.buildActivity(CoursePlaybackActivity.class, intent).setup();
    }

    @Test
    public void replayShowsMessagesInOrderAndBoardAndKeepsLikeAndFavourite() throws Exception {
        // Emptying the favourites makes the later count of one refer to this test's favourite
        // alone.
        server.store.list("favourites").clear();
        ActivityController<CoursePlaybackActivity> controller = open();
        CoursePlaybackActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list);
        // The adapter is checked for null first, since it may not be set yet when the screen
        // opens.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        // The system records open and close the replay; the lesson's messages stand between them.
        assertEquals("大家好", ((ChatRecord) list.getAdapter().getItem(1)).text);
        // Row 2 has message type 132 and is drawn with the board text.
        assertEquals(132, ((ChatRecord) list.getAdapter().getItem(2)).msg_type);
        assertEquals(activity.getString(R.string.chat_course_start), rowText(list, 0));
        assertEquals(activity.getString(R.string.chat_board_text), rowText(list, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_course_whiteboard).getVisibility());

        // star_view sends the like and bt_right_right the favourite; both finish in the
        // background, so the store is polled.
        activity.findViewById(R.id.star_view).performClick();
        activity.findViewById(R.id.bt_right_right).performClick();
        assertTrue(waitFor(() -> server.store.find("courses", "course_id", 401).getIntValue("likes") == 3
                && server.store.list("favourites").size() == 1));
        // The first screen goes through pause, stop and destroy before a second one is opened.
        controller.pause().stop().destroy();

        // The reopened replay shows the lesson favourited, from the patched cache and the server.
        android.widget.ImageView collect = open().get().findViewById(R.id.bt_right_right);
        assertTrue(waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.title_collected));
    }
}

/*
 * Plays a weike lesson from the course tab as a signed-in non-member. A paid knowledge point is
 * added beside the sample's free one. The app then runs from StartActivity in appType 2 and
 * startMode 2 up to TupoMainActivity, whose first fragment is the CourseFragment. Tapping the paid
 * lesson must open a pay dialog and start nothing. Tapping the free one must start
 * CoursePlaybackActivity, whose replay then lists the lesson's chat records.
 */
package com.ixraren.xuetuan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.base.adapter.DataWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.student.activity.StartActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.adapter.CatalogListAdapter;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.bean.course2.CourseDetail2;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        TupoApp.startMode = 1;
        // The test switches the static appType to 2, so it is put back here for later tests.
        TupoApp.appType = 1;
        server.stop();
    }

    private static void settle() throws InterruptedException {
        com.base.async.Background.settle();
    }

    /**
     * Scrolls to the catalog row showing the given item type and data id (-1: the first of the
     * type), so that the list draws it, and taps it.
     */
    private static void tap(ListView list, int type, int id) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The id check casts the row data to Knowledge only when an id is asked for, so id -1
            // never touches the data.
            if (item instanceof DataWrapper && ((DataWrapper) item).type == type && (id < 0
                    || ((CourseDetail2.Module.Knowledge) ((DataWrapper) item).data).id == id)) {
                // Selecting the row first makes the list lay it out before the click, and settle
                // lets the scroll finish.
                list.setSelection(i);
                settle();
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row of that type and id exists.
        throw new AssertionError("no row of type " + type + " and id " + id);
    }

    @Test
    public void paidLessonIsRefusedWhileAFreeOnePlays() throws Exception {
        // A paid knowledge point beside the sample's free one.
        JSONObject module = server.store.list("weike_modules").get(0);
        // Knowledge 12 with one course, 402; both free_trial and free are false, so it is a paid
        // lesson.
        module.getJSONArray("knowledges").add(Store.obj("id", 12, "name", "绝对值", "img", "", "face", "",
                "length", "05:00", "free_trial", false, "courses",
                java.util.Arrays.asList(Store.obj("course_id", 402, "free", false, "played", false, "title", "绝对值"))));
        TupoApp.appType = 2;
        TupoApp.startMode = 2;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Polls up to 100 times, idling the main looper and sleeping 20 ms each time (about two
        // seconds), until StartActivity starts the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(start).getNextStartedActivity();
        }
        TupoMainActivity main = Robolectric.buildActivity(TupoMainActivity.class, next).setup().get();
        settle();
        // Index 0 must be the CourseFragment, as the cast requires.
        CourseFragment weike = (CourseFragment) main.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((PullToRefreshListView) weike.getView().findViewById(com.ixraren.xuetuan.R.id.list)).getRefreshableView();
        // Without membership, a paid lesson cannot play.
        assertFalse(TupoApp.account.isMembership());

        // The section row is tapped before any lesson row is looked up.
        tap(list, CatalogListAdapter.TYPE_SECTION, -1);
        tap(list, CatalogListAdapter.TYPE_LESSON, 12);
        assertTrue(weike.payDialog != null && weike.payDialog.isShowing());
        // The paid tap only shows the dialog and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The dialog is closed before the free lesson is tapped.
        weike.payDialog.dismiss();
        tap(list, CatalogListAdapter.TYPE_LESSON, 11);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CoursePlaybackActivity.class.getName(), play.getComponent().getClassName());
        // 401 is the course of the sample's free lesson 11.
        assertEquals("401", play.getStringExtra("course_id"));
        CoursePlaybackActivity playback = Robolectric.buildActivity(CoursePlaybackActivity.class, play).setup().get();
        settle();
        // The weike replay lists the lesson's messages (no opening system record in its mode).
        ListView records = playback.findViewById(com.ixraren.xuetuan.R.id.list);
        assertEquals(3, records.getAdapter().getCount());
        // The first record is the lesson's first message, 大家好.
        assertEquals("大家好", ((ChatRecord) records.getAdapter().getItem(0)).text);
    }
}

/*
 * Tests rating a lesson through CommentDialog against a StubServer. One path starts on group 301's
 * page, where lesson 401's row can't be reviewed until its replay has been opened in
 * CoursePlaybackActivity. A reopened page then enables the review button, and a 5-star rating with
 * the first label is stored as one review. The other path shows the dialog alone over a bare
 * Activity and submits with no rating, which must keep the dialog open and store nothing. waitFor
 * is the shared poll that lets server replies reach the main thread.
 */
package com.ixraren.xuetuan.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.activity.XuetuanDetailActivity;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
        DataCache.getInstance().putConfig(new org.json.JSONObject(server.store.db.getJSONObject("config").toJSONString()));
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    private Dialog open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener does nothing; the tests read the dialog's views and the server store
        // instead.
        return DialogHelper.getInstance().showCommentDialog(activity, 401, new CommentDialog.CommentDialogListener() {
            public void onSubmitSuccessPending() {
            }

            public void onSubmitFailed() {
            }

            public void onSubmitSucceeded() {
            }
        });
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of idle then a 20 ms sleep, about 5 s, and returns the final check
        // so the caller's assert reports a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opens group 301's page and waits for its lesson rows and its notice. */
    private static XuetuanDetailActivity openGroup() throws InterruptedException {
        XuetuanDetailActivity page = Robolectric.buildActivity(XuetuanDetailActivity.class,
                new Intent().putExtra("channel_id", "301")).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        // Both the list and the lessons container must hold two rows, and lessons is looked up
        // each round because it may not exist until the page has loaded.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && page.findViewById(R.id.lessons) != null
                && ((ViewGroup) page.findViewById(R.id.lessons)).getChildCount() == 2));
        return page;
    }

    /** Row 0 of the group's timetable: the ended lesson 401. */
    private static View endedLessonRow(Activity page) {
        return ((ViewGroup) page.findViewById(R.id.lessons)).getChildAt(0);
    }

    @Test
    public void aLessonIsReviewedFromTheGroupPageOnceItsReplayWasOpened() throws Exception {
        XuetuanDetailActivity page = openGroup();
        // Not played yet: the row opens the replay, and can't be reviewed.
        View row = endedLessonRow(page);
        assertEquals("去回放", ((TextView) row.findViewById(R.id.action)).getText().toString());
        assertFalse(row.findViewById(R.id.comment).isEnabled());
        row.findViewById(R.id.action).performClick();
        Intent replay = shadowOf(page).getNextStartedActivity();
        // The replay intent is built into CoursePlaybackActivity and waited on until its list
        // shows 4 records, so the reopened group page is expected to treat lesson 401 as played.
        CoursePlaybackActivity playback = Robolectric.buildActivity(CoursePlaybackActivity.class, replay).setup().get();
        ListView records = (ListView) playback.findViewById(R.id.list);
        assertTrue(waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 4));

        // The review state is read from a newly opened group page, with its own load of the lesson
        // rows.
        row = endedLessonRow(openGroup());
        assertEquals("看回放", ((TextView) row.findViewById(R.id.action)).getText().toString());
        TextView comment = (TextView) row.findViewById(R.id.comment);
        assertTrue(comment.isEnabled());
        comment.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((FlexibleRatingBar) dialog.findViewById(R.id.flexibleRatingBar)).setRating(5);
        GridView labels = (GridView) dialog.findViewById(R.id.grid_lables);
        // The label comes from the adapter's getView rather than the grid's children, so clicking
        // it only counts if the adapter sets the click on the view itself.
        View label = labels.getAdapter().getView(0, null, labels);
        assertEquals("讲得清楚", ((TextView) label).getText().toString());
        label.performClick();
        dialog.findViewById(R.id.submit).performClick();

        // The row turns reviewed once the review is stored.
        assertTrue(waitFor(() -> "已评价".equals(comment.getText().toString())));
        List<JSONObject> reviews = server.store.list("reviews");
        assertEquals(1, reviews.size());
        assertEquals(401, reviews.get(0).getIntValue("course_id"));
        assertEquals(5, reviews.get(0).getIntValue("rating"));
        // The first label, at position 0, is stored as tag "1".
        assertEquals("1", reviews.get(0).getString("tags"));
        assertFalse(comment.isEnabled());
    }

    @Test
    public void noRatingShowsTheErrorAndSendsNothing() throws Exception {
        Dialog dialog = open();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_remind).getVisibility());
        assertTrue(dialog.isShowing());
        // Nothing should arrive, so a fixed 200 ms and one idle let any stray request reach the
        // store before it is checked empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store.list("reviews").isEmpty());
    }
}

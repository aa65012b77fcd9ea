/*
 * Tests the weekly schedule against a signed-in stub server with lessons added to the store.
 * Lessons at the same time share a cell that shows their count, and clicking it opens a cover-flow
 * gallery whose items open each lesson's playback. Cells are found by walking the window's view
 * tree for a visible count label. A second test checks that a weekday picked again after switching
 * weeks gets the selected width.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.base.ui.view.coverflow.FancyCoverFlow;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.LessonItem;

import java.util.List;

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
public class ScheduleActivityTest {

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

    /** The view of a cell that shows the number of its lessons, or null. */
    private static View cellWithCount(View view, String count) {
        if (view.getId() == R.id.courses_count && view.getVisibility() == View.VISIBLE
                && count.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cellWithCount(((ViewGroup) view).getChildAt(i), count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View waitForCell(ScheduleActivity activity, String count) throws InterruptedException {
        View cell = null;
        // Up to 250 rounds of 20 ms (about 5 s), each scanning the whole decor view; returns null
        // on timeout.
        for (int i = 0; i < 250 && cell == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            cell = cellWithCount(activity.getWindow().getDecorView(), count);
            Thread.sleep(20);
        }
        return cell;
    }

    @Test
    public void twoLessonsAtOneTimeThisWeekShareACellThatOpensTheGallery() throws Exception {
        // The controller is not set up yet, so the week start can be read and the lessons stored
        // before the activity makes its first request.
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class);
        // Monday of this week, 10:00, in milliseconds; the lessons run one hour and half an hour.
        long monday = controller.get().getWeekStartTime(0) / 1000 + 10 * 3600000L;
        server.store.list("courses").add(Store.obj("course_id", 501, "channel_id", "301", "title", "几何",
                "status", 0, "start_tm", monday, "end_tm", monday + 3600000L));
        server.store.list("courses").add(Store.obj("course_id", 502, "channel_id", "301", "title", "代数",
                "status", 0, "start_tm", monday, "end_tm", monday + 1800000L));

        // This week's lessons show on opening, with no week switched.
        ScheduleActivity activity = controller.setup().get();
        View cell = waitForCell(activity, "2");
        assertNotNull(cell);
        cell.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleGalleryActivity.class.getName(), intent.getComponent().getClassName());
        List<LessonItem> courses = (List<LessonItem>) intent.getSerializableExtra("courses");
        assertEquals(2, courses.size());
        // 501 + 502 = 1003 shows both lessons were passed, in either order.
        assertEquals(1003, courses.get(0).courseId + courses.get(1).courseId);

        ScheduleGalleryActivity gallery = Robolectric.buildActivity(ScheduleGalleryActivity.class, intent).setup().get();
        Adapter adapter = ((FancyCoverFlow) gallery.findViewById(R.id.fancyCoverFlow)).getAdapter();
        assertEquals(2, adapter.getCount());
        ((FancyCoverFlow) gallery.findViewById(R.id.fancyCoverFlow)).performItemClick(null, 1, 1);
        Intent lesson = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.ixraren.xuetuan.activity.CoursePlaybackActivity", lesson.getComponent().getClassName());
        assertEquals(String.valueOf(courses.get(1).courseId), lesson.getStringExtra("course_id"));
    }

    @Test
    public void aWeekdayPickedAgainInAnotherWeekIsWide() throws Exception {
        // Here the activity is set up first, and the lessons are added for next week (offset 1),
        // so they appear only once that week is loaded.
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        long monday = activity.getWeekStartTime(1) / 1000 + 10 * 3600000L;
        for (int id = 501; id <= 502; id++) {
            server.store.list("courses").add(Store.obj("course_id", id, "channel_id", "301", "title", "几何",
                    "status", 0, "start_tm", monday, "end_tm", monday + 3600000L));
        }
        ViewGroup dates = (ViewGroup) activity.findViewById(R.id.date_list_container);
        // Monday is picked in this week before switching to the next.
        dates.getChildAt(0).performClick();
        activity.findViewById(R.id.next_week).performClick();
        // The cell's parent is Monday's column, found once next week's two lessons have loaded.
        View mondayColumn = (View) waitForCell(activity, "2").getParent();

        ((ViewGroup) activity.findViewById(R.id.date_list_container)).getChildAt(0).performClick();
        // Picking Monday again in the new week must widen its column to the selected-item width.
        assertEquals((int) activity.getResources().getDimension(R.dimen.date_list_item_selected_width),
                mondayColumn.getLayoutParams().width);
    }
}

package com.ixraren.basewhiteboard.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixraren.basewhiteboard.R;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleRecordActivityTest {

    private static void stroke(WhiteboardSurface board, float x, float y) throws InterruptedException {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x + 40 * i, y + 20 * i, 0));
            Thread.sleep(30);
        }
    }

    @Test
    public void recordsTwoPagesAndSavesThem() throws Exception {
        ActivityController<SimpleRecordActivity> controller = Robolectric.buildActivity(SimpleRecordActivity.class).setup();
        SimpleRecordActivity activity = controller.get();
        WhiteboardSurface board = activity.whiteboard;
        board.surfaceCreated(board.getHolder());
        board.surfaceChanged(board.getHolder(), 0, 640, 360);

        activity.findViewById(R.id.action).performClick();
        assertEquals("recording", 1, board.getState());
        stroke(board, 100, 100);
        activity.findViewById(R.id.action).performClick();
        assertEquals("paused", 2, board.getState());
        activity.findViewById(R.id.action).performClick();
        stroke(board, 300, 100);
        activity.findViewById(R.id.next_page).performClick();
        assertEquals("2/2", activity.pageInfoView.getText().toString());
        stroke(board, 200, 200);
        activity.findViewById(R.id.save).performClick();

        File data = new File(activity.getDataSaveFolder(), "data.txt");
        CourseDetail course = null;
        for (int i = 0; i < 100 && course == null; i++) {
            Thread.sleep(20);
            if (data.length() > 0) {
                course = CourseJsonParser.parseCourse(FileUtils.readText(data));
            }
        }
        assertNotNull(course);
        List<String> names = new ArrayList<String>();
        List<Integer> pages = new ArrayList<Integer>();
        int last = 0;
        for (Command command : course.commands) {
            names.add(command.command);
            if ("Pencil".equals(command.command)) {
                pages.add(command.page);
            }
            assertTrue("sorted by time", command.startTime >= last);
            assertTrue("ends after it starts", command.getEndTime() >= command.startTime);
            last = command.startTime;
        }
        assertEquals("[Pencil, Pencil, NewPage, Pencil]", names.toString());
        assertEquals("[1, 1, 2]", pages.toString());
        assertTrue("the course lasts past its last stroke", course.duration * 1000 >= last);
        assertEquals(640, course.screenWidth);
        assertTrue(new File(activity.getDataSaveFolder(), "snapshot.png").length() > 0);
        board.surfaceDestroyed(board.getHolder());
        controller.destroy();
    }

    @Test
    public void backAsksThenDiscardsTheCourse() {
        SimpleRecordActivity activity = Robolectric.buildActivity(SimpleRecordActivity.class).setup().get();
        File folder = activity.getDataSaveFolder();
        activity.onBackPressed();
        assertTrue("still open until confirmed", !activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!folder.exists());
    }
}

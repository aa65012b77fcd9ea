/*
 * Drives the recording screen under Robolectric with native graphics. No real surface exists, so
 * each test that draws calls the surface callbacks itself with a 640 by 360 size and destroys the
 * surface at the end, and strokes are touch events sent straight to the board. The cases cover the
 * record and pause button, page turns and the saved course file, the back confirmation, clear,
 * undo and redo compared as bitmaps, the colour and pen menus, and a picture picked from the
 * gallery. tearDown waits for all the app's background work, so none of it reaches the next test.
 */
package com.ixraren.basewhiteboard.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.ixraren.basewhiteboard.R;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleRecordActivityTest {

    @After
    public void tearDown() {
        com.base.async.Background.settle();
    }

    private static void stroke(WhiteboardSurface board, float x, float y) throws InterruptedException {
        // Four events (down, two moves, up), each 40 px right of and 20 px below the last:
        // starting at (100, 100), the points are (100, 100), (140, 120), (180, 140) and (220,
        // 160).
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x + 40 * i, y + 20 * i, 0));
            // Each event is stamped with the uptime read just before it, and the 30 ms pause lets
            // wall time pass between events.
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
        // One button cycles the state: the first tap gives 1 and the second 2; the third,
        // unchecked here, resumes recording for the next stroke.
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
        // The file is polled up to 100 times at 20 ms, about 2 s in all, and parsed once it has
        // content.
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
            // last holds the previous start time, so this checks that the commands come in
            // non-decreasing start order.
            assertTrue("sorted by time", command.startTime >= last);
            assertTrue("ends after it starts", command.getEndTime() >= command.startTime);
            last = command.startTime;
        }
        // Three strokes and one page turn: the stroke after the pause still counts as Pencil on
        // page 1, and the last stroke is on page 2.
        assertEquals("[Pencil, Pencil, NewPage, Pencil]", names.toString());
        assertEquals("[1, 1, 2]", pages.toString());
        // duration is multiplied by 1000 before it is compared with the start times.
        assertTrue("the course lasts past its last stroke", course.duration * 1000 >= last);
        assertEquals(640, course.screenWidth);
        assertTrue(new File(activity.getDataSaveFolder(), "snapshot.png").length() > 0);
        board.surfaceDestroyed(board.getHolder());
        controller.destroy();
    }

    @Test
    public void backAsksThenDiscardsTheCourse() {
        SimpleRecordActivity activity = Robolectric.buildActivity(SimpleRecordActivity.class).setup().get();
        // The folder is read before back, because the test then checks that it was deleted.
        File folder = activity.getDataSaveFolder();
        activity.onBackPressed();
        assertTrue("still open until confirmed", !activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ok button of the latest dialog finishes the activity and removes the folder.
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!folder.exists());
    }

    @Test
    public void clearUndoRedo() throws Exception {
        SimpleRecordActivity activity = Robolectric.buildActivity(SimpleRecordActivity.class).setup().get();
        WhiteboardSurface board = activity.whiteboard;
        board.surfaceCreated(board.getHolder());
        board.surfaceChanged(board.getHolder(), 0, 640, 360);
        stroke(board, 100, 100);
        // sameAs compares pixels: clear must change the picture, undo must restore the drawn one
        // exactly, and redo must match the cleared one.
        Bitmap drawn = board.getBitmap();
        activity.findViewById(R.id.clear).performClick();
        Bitmap cleared = board.getBitmap();
        assertTrue(!drawn.sameAs(cleared));
        activity.findViewById(R.id.undo).performClick();
        assertTrue("undo brings the stroke back", drawn.sameAs(board.getBitmap()));
        activity.findViewById(R.id.redo).performClick();
        assertTrue("redo clears again", cleared.sameAs(board.getBitmap()));
        board.surfaceDestroyed(board.getHolder());
    }

    @Test
    public void menusSetColourAndWidth() {
        SimpleRecordActivity activity = Robolectric.buildActivity(SimpleRecordActivity.class).setup().get();
        activity.findViewById(R.id.color).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu entry is found through an id that BaseRecordActivity exposes as a constant.
        popup.getContentView().findViewById(BaseRecordActivity.ID_COLOR_RED).performClick();
        assertEquals(Color.RED, activity.whiteboard.getColor());
        assertTrue("the menu closes", !popup.isShowing());
        activity.findViewById(R.id.stroke).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(BaseRecordActivity.ID_STROKE_BLOB).performClick();
        // The blob pen entry sets the pen size to 8.
        assertEquals(8, activity.whiteboard.getPenSize());
    }

    @Test
    public void pictureFromTheGalleryIsAddedAndDragged() throws Exception {
        SimpleRecordActivity activity = Robolectric.buildActivity(SimpleRecordActivity.class).setup().get();
        WhiteboardSurface board = activity.whiteboard;
        board.surfaceCreated(board.getHolder());
        board.surfaceChanged(board.getHolder(), 0, 640, 360);
        File picture = new File(activity.getCacheDir(), "pick.png");
        // A 64 by 36 solid blue PNG is written to the cache dir for the picker result to point at.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.add_picture).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(BaseRecordActivity.ID_PICTURE).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // Returns the file as the picker's result, as if the user had chosen it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("drag mode after inserting", 4, board.getType());
        Bitmap placed = board.getBitmap();
        // (320, 180) is the middle of the 640 by 360 board, and the picture must cover it.
        assertTrue(placed.getPixel(320, 180) == Color.BLUE);
        // In drag mode, type 4, a stroke that starts on the picture must change the board.
        stroke(board, 320, 180);
        assertTrue("moved", !placed.sameAs(board.getBitmap()));
        // Exactly one PNG must be in the course folder, the inserted picture.
        assertEquals("the picture is kept in the course folder", 1,
                activity.getDataSaveFolder().list((dir, name) -> name.endsWith(".png")).length);
        board.surfaceDestroyed(board.getHolder());
    }
}

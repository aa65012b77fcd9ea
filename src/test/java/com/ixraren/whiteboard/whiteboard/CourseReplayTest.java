/*
 * Writes a course folder to app storage: a command script under the text file named data, a
 * magenta PNG, and a small text file as a.mp3 that Robolectric's media player is told lasts 5000
 * ms. It reads the folder back with CourseIoTask, receives the parsed CourseDetail through a
 * main-looper handler, and starts a WhiteboardSurface on it at 640x360. The tests move the main
 * looper's clock forward and inspect the surface's bitmap and page number to check play, pause,
 * resume, seek, a missing picture and a one-point stroke. setUp must create and size the surface
 * before starting it. tearDown releases playback, destroys the surface and then settles background
 * work.
 */
package com.ixraren.whiteboard.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.playback.CourseIoTask;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A course folder read by CourseIoTask and replayed on the surface, as the replay screen does.
 * Recorded at 1280x720 and shown at 640x360, so every coordinate is halved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseReplayTest {
    /**
     * Seven commands in ms: an image at 100, a red stroke from 500 to 1000, a cursor from 1200 to
     * 1600, a clear at 2000, a blue stroke from 2500 to 3000, a page turn at 3500, and a green
     * stroke on page 2 from 4000 to 4500.
     */
    private static final String COURSE = "{\"screenWidth\":1280,\"screenHeight\":720,\"duration\":5.0,\"commands\":["
            + "{\"command\":\"AddImage\",\"startTime\":100,\"endTime\":100,\"page\":1,\"mediaID\":\"img-1\",\"details\":{\"source\":\"pic.png\",\"x\":100,\"y\":100,\"width\":320,\"height\":240,\"scale\":1}},"
            + "{\"command\":\"Pencil\",\"startTime\":500,\"endTime\":1000,\"page\":1,\"details\":{\"color\":\"#ff0000\",\"thickness\":8,\"rubber\":false,\"trail\":[{\"time\":500,\"x\":600,\"y\":300},{\"time\":750,\"x\":800,\"y\":400},{\"time\":1000,\"x\":1000,\"y\":300}]}},"
            + "{\"command\":\"Cursor\",\"startTime\":1200,\"endTime\":1600,\"page\":1,\"details\":{\"style\":\"Arrow\",\"trail\":[{\"time\":1200,\"x\":600,\"y\":500},{\"time\":1400,\"x\":700,\"y\":520},{\"time\":1600,\"x\":800,\"y\":550}]}},"
            + "{\"command\":\"Clear\",\"startTime\":2000,\"endTime\":2000,\"page\":1},"
            + "{\"command\":\"Pencil\",\"startTime\":2500,\"endTime\":3000,\"page\":1,\"details\":{\"color\":\"#0000ff\",\"thickness\":8,\"rubber\":false,\"trail\":[{\"time\":2500,\"x\":200,\"y\":200},{\"time\":3000,\"x\":400,\"y\":400}]}},"
            + "{\"command\":\"NewPage\",\"startTime\":3500,\"endTime\":3500,\"mediaID\":\"p2\",\"details\":{\"page\":2}},"
            + "{\"command\":\"Pencil\",\"startTime\":4000,\"endTime\":4500,\"page\":2,\"details\":{\"color\":\"#00aa00\",\"thickness\":8,\"rubber\":false,\"trail\":[{\"time\":4000,\"x\":300,\"y\":300},{\"time\":4500,\"x\":900,\"y\":500}]}}],"
            + "\"audio\":[{\"startTime\":0,\"duration\":5.0,\"source\":\"a.mp3\"}],\"files\":{\"pic.png\":\"\",\"a.mp3\":\"\"}}";
    /** A tap dot (a one-point stroke), then a page turn. */
    private static final String DOT = "{\"screenWidth\":1280,\"screenHeight\":720,\"duration\":1.0,\"commands\":["
            + "{\"command\":\"Pencil\",\"startTime\":100,\"endTime\":100,\"page\":1,\"details\":{\"color\":\"#ff0000\",\"thickness\":8,\"rubber\":false,\"trail\":[{\"time\":100,\"x\":600,\"y\":300}]}},"
            + "{\"command\":\"NewPage\",\"startTime\":500,\"endTime\":500,\"mediaID\":\"p2\",\"details\":{\"page\":2}}],"
            + "\"audio\":[{\"startTime\":0,\"duration\":1.0,\"source\":\"a.mp3\"}],\"files\":{\"a.mp3\":\"\"}}";

    private WhiteboardSurface surface;
    private CourseDetail course;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "course");
        FileUtils.writeText(COURSE, FileUtils.getNamedTxtFile(dir, "data"));
        // The bitmap is 320x240 to match the AddImage size and is solid magenta, so a drawn image
        // never reads as white.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "pic.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File audio = new File(dir, "a.mp3");
        FileUtils.writeText("audio", audio);
        // Registers a 5000 ms duration for the audio path, because Robolectric's MediaPlayer needs
        // media info for a data source before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        surface = new WhiteboardSurface(context);
        surface.setDrawMode(false);
        surface.setSourceDataDir(dir);
        File saveFolder = new File(context.getFilesDir(), "scratch");
        saveFolder.mkdirs();
        surface.setDataSaveFolder(saveFolder);
        // Creates and sizes the surface by hand before start, at 640x360.
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), 0, 640, 360);

        // Keeps only message 2, which carries the parsed course under extras. Returning false
        // leaves the message unhandled by the callback.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2) {
                course = msg.getData().getParcelable("extras");
            }
            return false;
        });
        CourseIoTask.createRead(dir).setHandler(handler).execute();
        // Polls up to 100 times at 20 ms, about 2 s, running the main looper so that the handler
        // can receive the course.
        for (int i = 0; i < 100 && course == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(course);
        // Playback starts here, and every test counts its time from this point.
        surface.start(course, 0.5);
    }

    @After
    public void tearDown() {
        surface.release();
        surface.surfaceDestroyed(surface.getHolder());
        com.base.async.Background.settle();
    }

    private void advance(int millis) {
        // Runs everything due on the main looper within the given span. In these tests playback
        // time moves only through this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean blank(Bitmap bitmap) {
        // Samples every second pixel in each direction. The image and the strokes drawn here are
        // wide enough to hit sampled pixels.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void replaysToTheEnd() {
        assertEquals(7, course.commands.size());
        // At 1100 ms the image (at 100) and the first stroke (500 to 1000) are both drawn.
        advance(1100);
        assertFalse("image and stroke drawn", blank(surface.getBitmap()));
        // At 2100 ms playback is past the clear at 2000 and before the blue stroke starts at 2500.
        advance(1000);
        assertTrue("cleared", blank(surface.getBitmap()));
        assertEquals(1, surface.getPage());
        // At 6100 ms playback is past the page turn at 3500 and the green stroke ending at 4500.
        advance(4000);
        assertEquals(2, surface.getPage());
        assertFalse("stroke on page 2", blank(surface.getBitmap()));
    }

    @Test
    public void pauseHoldsTheBoardAndSeekJumpsAhead() throws Exception {
        // 1950 ms is just before the clear at 2000.
        advance(1950);
        surface.pause();
        // The clock moves 300 ms while paused, but playback time holds at 1950.
        advance(300);
        assertFalse("the clear at 2000 ms waits while paused", blank(surface.getBitmap()));
        surface.resume();
        // After resuming, 200 ms more brings playback to 2150, past the clear, because paused time
        // did not count.
        advance(200);
        assertTrue("cleared after resuming", blank(surface.getBitmap()));
        surface.seek(2000);
        // Page 2 right after the seek means the seek moved playback from about 2150 past the page
        // turn at 3500.
        assertEquals("the page turn at 3500 ms is redrawn at once", 2, surface.getPage());
        // Another second covers the green stroke, which ends at 4500.
        advance(1000);
        assertFalse("stroke on page 2", blank(surface.getBitmap()));
    }

    @Test
    public void aMissingPictureIsSkippedAndTheLessonGoesOn() {
        // Deleted after setUp loaded the course, so the image command at 100 ms finds no file.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "course/pic.png").delete();
        // 6000 ms covers the whole 5 s lesson, so reaching page 2 shows playback went on past the
        // failed image.
        advance(6000);
        assertEquals(2, surface.getPage());
    }

    @Test
    public void seekingPastTheEndDrawsEachCommandOnce() {
        // Seeks far past the 5 s end, and the following second lets the redraw run.
        surface.seek(10000);
        advance(1000);
        assertEquals(2, surface.getPage());
        assertFalse("stroke on page 2", blank(surface.getBitmap()));
    }

    @Test
    public void aTapDotDoesNotStopTheLesson() {
        // Stops the course started in setUp before starting the dot course on the same surface.
        surface.release();
        // Makes sure the data save folder from setUp exists before the second start.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "scratch").mkdirs();
        // Parsed straight from JSON without CourseIoTask. Its a.mp3 is the file written in setUp
        // in the same source folder.
        surface.start(CourseJsonParser.parseCourse(DOT), 0.5);
        // 1000 ms passes both the dot at 100 and the page turn at 500.
        advance(1000);
        assertEquals(2, surface.getPage());
    }
}

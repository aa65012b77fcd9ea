/*
 * Drives the whiteboard replay screen end to end under Robolectric. The first test starts a
 * StubServer with sample data and opens the activity with a course taken from a sample chat
 * message. It catches the download service the activity starts, runs that service by hand, and
 * checks that the loading dialog closes, the surface starts playing and the fetched files match
 * the server's blobs. The second test runs a subclass of the download service that blocks its
 * first request, sends a second start while it is blocked, and checks that the service stops
 * itself with the later start id. Both tests poll through idleUntil because the work runs on
 * background threads as well as the main looper.
 */
package com.ixraren.weike.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.base.app.AppContextHolder;
import com.base.util.BlobNames;
import com.ixraren.basewhiteboard.R;
import com.ixraren.basewhiteboard.service.DownloadAnimWhiteboarService;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardPlaybackActivityTest {

    /** Lets the main looper and the background threads run until done or about 5 s have passed. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so a condition that is already true returns
        // at once. After the last try the loop gives up without an error, and the caller's next
        // assertion is what fails on a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling after the sleep runs any main-thread callbacks that background work posted
            // during that interval.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsACourseFromTheServerThenPlaysIt() throws Exception {
        // The finally block stops the server even when an assertion fails, and it settles
        // background work first.
        StubServer server = StubServer.startWithSample(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Set before the activity is built, so the value is in place during setup.
            AppContextHolder.context = app;
            // As the chat replay opens it: the board message's course JSON, its position as course_id.
            JSONObject board = server.store.find("courses", "course_id", 401).getJSONArray("messages").getJSONObject(1);
            // class_id and course_id together name the folder that is checked later through
            // BlobNames.getCourseDir("401", "1"), and details carries the board message's data
            // string.
            Intent intent = new Intent(app, WhiteboardPlaybackActivity.class).putExtra("class_id", "401")
                    .putExtra("course_id", "1").putExtra("details", board.getJSONObject("extra_info").getString("data"));
            ActivityController<WhiteboardPlaybackActivity> controller = Robolectric.buildActivity(WhiteboardPlaybackActivity.class, intent).setup();
            WhiteboardPlaybackActivity activity = controller.get();
            WhiteboardSurface surface = activity.findViewById(R.id.whiteboard);

            Intent[] download = new Intent[1];
            // The result is stored in a one-element array because a lambda can only capture
            // effectively final locals. Polling goes on until the activity has queued a service
            // start.
            idleUntil(() -> (download[0] = shadowOf(app).getNextStartedService()) != null);
            assertNotNull("the course isn't on the device, so its files are downloaded", download[0]);
            // The latest dialog is taken as the loading indicator shown while the download is
            // pending.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals("not playing while it downloads", 0, surface.getState());

            // The captured intent is delivered to a new service instance built here, with start id
            // 1 as its first start.
            Robolectric.buildService(DownloadAnimWhiteboarService.class, download[0]).create().startCommand(0, 1);
            idleUntil(() -> surface.getState() != 0);
            assertEquals("playing once the files are fetched", 1, surface.getState());
            assertFalse(loading.isShowing());
            File dir = new File(BlobNames.getCourseDir("401", "1"));
            // The downloaded picture must be byte-for-byte the same as the server's blob file for
            // course 401.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/blobs/401/pic.png")),
                    Files.readAllBytes(new File(dir, "pic.png").toPath()));
            // The course data file only needs to be non-empty, because its content is not
            // compared.
            assertTrue(new File(dir, "data.txt").length() > 0);
            // Closed, the screen stops its player; the board's drawing thread ends with its surface.
            controller.destroy();
            // Without this call, the drawing thread started for the surface would outlive the
            // test.
            surface.surfaceDestroyed(surface.getHolder());
        } finally {
            com.base.async.Background.settle();
            server.stop();
        }
    }

    /** Holds its first request until released, as a slow download does. */
    public static class SlowDownloadService extends DownloadAnimWhiteboarService {
        /**
         * The latches are static so the test can reach them without the service instance. Each
         * counts down from 1 and stays open afterwards.
         */
        static final CountDownLatch started = new CountDownLatch(1);
        static final CountDownLatch release = new CountDownLatch(1);

        @Override
        protected void onHandleIntent(Intent i) {
            started.countDown();
            try {
                // The wait gives up after 5 s and returns normally, so a test that never releases
                // the latch does not hang.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void theCourseAskedForAgainWhileItDownloadsStopsTheServiceAtTheEnd() throws Exception {
        // Start id 1 enters the blocking onHandleIntent, which runs off the main thread.
        ServiceController<SlowDownloadService> controller = Robolectric.buildService(SlowDownloadService.class,
                new Intent().putExtra("course_id", "1")).create().startCommand(0, 1);
        // The second start is sent only after the first request is really being handled, so it
        // arrives mid-download.
        assertTrue(SlowDownloadService.started.await(5, TimeUnit.SECONDS));
        // Start id 2 arrives while request 1 is still blocked on the release latch.
        controller.startCommand(0, 2);
        SlowDownloadService.release.countDown();
        ShadowService service = shadowOf(controller.get());
        idleUntil(() -> service.getStopSelfId() != 0);
        // The recorded stop id must be 2, the later start. A stop carrying id 1 fails here.
        assertEquals("stopped by the latest start", 2, service.getStopSelfId());
        controller.destroy();
    }
}

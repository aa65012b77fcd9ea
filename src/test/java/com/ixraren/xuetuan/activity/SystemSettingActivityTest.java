/*
 * Robolectric tests of the system settings screen, each run against a StubServer on which the
 * sample student is already signed in by TupoMainActivityTest.startSignedIn. The cache tests write
 * files into the app's storage before the activity is built, because the screen reads the cache
 * size when it is set up. They then click the clear button and check the toast, the size label and
 * which files are left. The share test compares the intent the screen starts with the server's
 * "app_share" record, and the logout test waits for the page to finish.
 */
package com.ixraren.xuetuan.activity;

import static com.ixraren.xuetuan.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        // Background work settles first, while the server can still answer it; stopping the server
        // before this would leave that work facing a closed port.
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        File cached = new File(BlobNames.toInternalPath("http://example/x"));
        // A fresh sandbox may lack the parent directories, so they are created before the write.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        TextView size = (TextView) activity.findViewById(R.id.cache_size);
        // 2048 bytes are shown as 2048 / 1024 = 2.0 KB.
        assertEquals("2.0KB", size.getText().toString());

        activity.findViewById(R.id.setting_clear_cache).performClick();
        assertEquals("共清理2.0KB缓存", ShadowToast.getTextOfLatestToast());
        // After clearing, the same label reads 0B and the toast reports the amount that was
        // removed.
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void clearCacheKeepsTheDownloadedCourses() throws Exception {
        File cached = new File(BlobNames.toInternalPath("http://example/x"));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        // A 1024-byte file under the course directory for ids "401" and "1" plays a downloaded
        // course.
        File course = new File(BlobNames.getCourseDir("401", "1"), "data.txt");
        course.getParentFile().mkdirs();
        Files.write(course.toPath(), new byte[1024]);
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_clear_cache).performClick();
        // The toast still says 2.0KB; had the 1024 course bytes been counted, it would read 3.0KB.
        assertEquals("共清理2.0KB缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertTrue("a downloaded course is no cache", course.exists());
    }

    @Test
    public void shareOffersTheDataTextWithALinkThatAnswers() throws Exception {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_share).performClick();
        // Sharing fetches its text from the server first, so the test polls until an activity has
        // been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the actual send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text holds three lines: the title, the text and a link.
        String[] lines = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        JSONObject share = server.store.db.getJSONObject("app_share");
        assertEquals(share.getString("title"), lines[0]);
        assertEquals(share.getString("text"), lines[1]);
        // The link is opened over HTTP and must answer 200.
        HttpURLConnection link = (HttpURLConnection) new URL(lines[2]).openConnection();
        assertEquals(200, link.getResponseCode());
        link.disconnect();
    }

    @Test
    public void logOutEndsTheSessionAndClosesThePage() throws Exception {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        activity.findViewById(R.id.bt_logout).performClick();
        // The page finishes only after the logout has run in the background, so the test polls for
        // it.
        waitFor(() -> activity.isFinishing());
        assertFalse(TupoApp.account.isLoggedIn());
    }
}

/*
 * Follows an app update from launch to the install notification against a stub server.
 * StartActivity with startMode 2 starts the main screen, which offers the update in a dialog.
 * Confirming requests UpdateVersionService, which downloads the package, posts a notification
 * whose content intent opens the installer, and stops itself. waitFor pumps the main looper while
 * background work runs. Teardown puts the static startMode back to 1.
 */
package com.ixraren.xuetuan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.student.activity.StartActivity;

import java.io.File;
import java.nio.file.Files;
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
public class UpdateVersionServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        TupoApp.startMode = 1;
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This is at most 500 rounds of a 10 ms sleep plus a looper idle, about five seconds; the
        // assertion after the loop fails if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void updateOfferedOnStartDownloadedAndItsInstallNotificationShown() throws Exception {
        // The app's start (startMode 2: straight on to the main screen), which checks for an update.
        TupoApp.startMode = 2;
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below can
        // still hand it to the main screen.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Activity activity = Robolectric.buildActivity(TupoMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog shows the release notes from the server's version reply, including the
        // trailing newline.
        assertEquals("课程回放更流畅\n", ((TextView) offer.getWindow().findViewById(R.id.simple_content)).getText().toString());

        offer.getWindow().findViewById(R.id.ok).performClick();
        // Under Robolectric the click only records the service intent, so the test builds the
        // service from that intent itself.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, start).create().get();
        // create() alone does not deliver the command, so onStartCommand is called directly with
        // start id 1.
        service.onStartCommand(start, 0, 1);

        NotificationManager notifications = (NotificationManager) TupoApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> {
            // The wait is on notification id 0 showing the download-success text, which the
            // service posts when the download finishes.
            Notification n = shadowOf(notifications).getNotification(0);
            return n != null && "下载成功，点击安装".equals(String.valueOf(shadowOf(n).getContentText()));
        });
        // The package's local path is derived from the download URL alone.
        File apk = new File(BlobNames.getFilePath(TupoApp.versionInfo.downloadUrl));
        assertEquals("stand-in package of version 1.1\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The installer gets the package through the app's FileProvider, not a file:// address.
        Intent install = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
    }
}

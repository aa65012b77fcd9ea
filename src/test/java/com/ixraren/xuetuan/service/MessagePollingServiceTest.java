/*
 * Runs chat polling against a stub server. One sample user signs in and sends a text through
 * MessageApi, the other signs in, and MessagePollingService runs once. The tests then check the
 * stored chat session, its read state and the notification, including the per-user sound and show
 * switches set from MessageRemindActivity. Sign-in state is static, so the order is send as one
 * user, sign in as the other, then poll. Teardown resets ChatDatabase2 so that sessions do not
 * carry into the next test.
 */
package com.ixraren.xuetuan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.MessageRemindActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.im.MessageApi;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagePollingServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        ChatDatabase2.getInstance().reset();
        server.stop();
    }

    private static void login(String mobile) throws Exception {
        // get() blocks until the login completes, and idling the main looper applies its results
        // before the next call.
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", mobile, "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One user sends the text to the other (101 and 102 chat in P:101:102); then the other's poll runs. */
    private static void sendAndPoll(String from, String to, String text) throws Exception {
        login(from);
        // Asserting the send status makes a failed send fail here rather than later at the poll
        // checks.
        assertEquals(ChatRecord.LOCAL_STATUS_SENDOK,
                MessageApi.sendText(ApiConfig.chatUrl, "P:101:102", "0", 0, text, "0", "", 0).status);
        login(to);
        // setupService creates the service, and run() performs one poll on the test thread.
        Robolectric.setupService(MessagePollingService.class).run();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) TupoApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void bsPollStoresTheSessionWithItsUnreadCountAndNotifies() throws Exception {
        sendAndPoll("13800000001", "13800000002", "你好");
        ChatMessage s = ChatDatabase2.getInstance().getSessions().get("P:101:102");
        assertEquals("你好", s.text);
        // After one received message, the session holds its text and a readState of 1.
        assertEquals(1, s.readState);
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // The title is the sample sender's display name.
        assertEquals("李同学", shadowOf(n).getContentTitle().toString());
    }

    @Test
    public void theSoundVibrateAndOffSwitchesAreHonoured() throws Exception {
        // The switches are A's (101), so that they leave B's notifications above alone.
        login("13800000001");
        // The switches are saved for the user signed in when they are clicked, which is 101 here.
        MessageRemindActivity remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
        remind.findViewById(R.id.sound_setting).performClick();
        sendAndPoll("13800000002", "13800000001", "一");
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // After the single click on the sound switch, sound is set in the notification defaults
        // and vibration is not.
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
        assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);

        remind.findViewById(R.id.show_msg_setting).performClick();
        // Clearing earlier notifications makes the later count show only what this poll posted.
        notifications().cancelAll();
        sendAndPoll("13800000002", "13800000001", "二");
        // With notifications switched off, the poll still stores the new message in the session.
        assertEquals("二", ChatDatabase2.getInstance().getSessions().get("P:101:102").text);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}

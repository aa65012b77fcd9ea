/*
 * Checks the feedback screen against a local server with no sign-in. A filled-in text and phone
 * number are stored on the server and the screen finishes, while an empty text is caught with a
 * toast and sends nothing.
 */
package com.ixraren.xuetuan.activity;

import static com.ixraren.xuetuan.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private StubServer server;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        // Points the app's API at this test's server, so the screen's request lands in its store.
        ApiConfig.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void sentTextIsStoredAndClosesThePage() throws Exception {
        EditText edit = (EditText) activity.findViewById(R.id.feedback_edit);
        edit.requestFocus();
        edit.setText("回放有时没有声音");
        ((EditText) activity.findViewById(R.id.phonenumber)).setText("13800000001");
        activity.findViewById(R.id.feedback_submit).performClick();
        // The submit finishes in the background, so the test polls until the screen closes.
        waitFor(() -> activity.isFinishing());
        assertEquals("回放有时没有声音", server.store.list("feedbacks").get(0).getString("text"));
        assertEquals("13800000001", server.store.list("feedbacks").get(0).getString("mobile"));
    }

    @Test
    public void emptyTextIsCaught() throws Exception {
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        // Settles background work before checking, so a request sent anyway would have had its
        // chance to reach the store.
        com.base.async.Background.settle();
        assertFalse(activity.isFinishing());
        assertTrue(server.store.list("feedbacks").isEmpty());
    }
}

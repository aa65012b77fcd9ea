/*
 * Tests sign-up against the sample stub server. The phone number is typed and an SMS code
 * requested; the stub records the code, the test reads it back, enters it with a password, and
 * expects the page to finish logged in with the user stored. A mobile that is already registered
 * gets no code and shows an error. A three-letter password keeps the password error shown.
 */
package com.ixraren.xuetuan.activity;

import static com.ixraren.xuetuan.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StubServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /**
     * Sets the text of the EditText with the given id on the page under test.
     */
    private void text(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void signUpWithTheSmsCodeThenLogsIn() throws Exception {
        text(R.id.edit_user_name, "13800000009");
        activity.findViewById(R.id.send_phone_code).performClick();
        // The stub keeps the code it "sent" for each mobile, so the test waits until one exists
        // for this number.
        waitFor(() -> server.smsCode("13800000009") != null);
        text(R.id.edit_phone_code, server.smsCode("13800000009"));
        text(R.id.edit_user_pwd, "abcdef");
        activity.findViewById(R.id.bt_done).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(TupoApp.account.isLoggedIn());
        // The new account must be stored by its mobile.
        assertEquals("13800000009", server.store.find("users", "mobile", "13800000009").getString("mobile"));
        // The code's one-minute countdown has no stop but its handler.
        com.base.async.Background.set(activity.registerView, "handler", null);
    }

    @Test
    public void registeredMobileIsMarkedAndShortPasswordStaysShown() throws Exception {
        text(R.id.edit_user_name, "13800000001");
        activity.findViewById(R.id.send_phone_code).performClick();
        View tips = activity.findViewById(R.id.username_error_tips);
        // The error tip appears only after the server's reply, so the test waits for it.
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        // No code was recorded for the already registered number.
        assertEquals(null, server.smsCode("13800000001"));

        text(R.id.edit_phone_code, "123456");
        text(R.id.edit_user_pwd, "abc");
        activity.findViewById(R.id.bt_done).performClick();
        // The tip is visible right after the click, with no wait, so the short password is
        // rejected locally.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pwd_error_tips).getVisibility());
    }
}

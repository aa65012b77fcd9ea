/*
 * Walks a password reset through the find-password and renew-password screens against a local
 * server, then logs in with the new password. The server keeps the SMS code it issues for each
 * mobile, so the test reads it with smsCode instead of receiving a message. Another test destroys
 * the screen while the code countdown runs, and a third checks that an unknown mobile shows an
 * error tip and gets no code.
 */
package com.ixraren.xuetuan.activity;

import static com.ixraren.xuetuan.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /**
     * Sets an input's text by id; every field set this way in these screens is an EditText.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        // The mobile number arrives as the "mobile" extra instead of being typed.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("mobile", "13800000002")).setup().get();
        find.findViewById(R.id.send_sms_code).performClick();
        // smsCode turns non-null once the server has handled the code request.
        waitFor(() -> server.smsCode("13800000002") != null);
        text(find, R.id.input_sms_code, server.smsCode("13800000002"));
        find.findViewById(R.id.next_step).performClick();
        // A correct code finishes this screen and starts RenewPasswordActivity.
        waitFor(() -> find.isFinishing());

        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(RenewPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so it receives whatever extras the find screen passed on.
        RenewPasswordActivity renew = Robolectric.buildActivity(RenewPasswordActivity.class, next).setup().get();
        text(renew, R.id.input_pwd, "newpass1");
        text(renew, R.id.input_pwd_again, "newpass1");
        renew.findViewById(R.id.bt_commit).performClick();
        waitFor(() -> renew.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.edit_account, "13800000002");
        text(login, R.id.edit_password, "newpass1");
        login.findViewById(R.id.bt_login).performClick();
        // The login screen finishes on success, after which the account reports logged in.
        waitFor(() -> login.isFinishing());
        assertTrue(TupoApp.account.isLoggedIn());
        // The code's one-minute countdown has no stop but its handler.
        com.base.async.Background.set(find, "countdownHandler", null);
    }

    @Test
    public void leavingTheScreenEndsTheCodeCountdown() throws Exception {
        ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("mobile", "13800000002")).setup();
        controller.get().findViewById(R.id.send_sms_code).performClick();
        // The code was sent, so the countdown is running when the screen is destroyed next.
        waitFor(() -> server.smsCode("13800000002") != null);
        // No field is set here: settle() in tearDown fails if the countdown outlives the screen.
        controller.pause().stop().destroy();
    }

    @Test
    public void unknownMobileIsMarkedAndGetsNoCode() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("mobile", "13800000077")).setup().get();
        find.findViewById(R.id.send_sms_code).performClick();
        View tips = find.findViewById(R.id.phonenumber_error_tips);
        // The error tip appears once the server has answered for the unknown mobile.
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertNull(server.smsCode("13800000077"));
    }
}

/*
 * Exercises the account screens against a stub server with sample user 102 signed in during setUp.
 * It covers changing the password, binding a mobile number with an SMS code and then a password,
 * and changing the bound number from account settings. Each test fills EditTexts and clicks.
 * waitFor then pumps the main looper until the screen finishes or the server shows the effect, and
 * the test checks the server store and TupoApp.account. SMS codes are read back with
 * server.smsCode.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // All store checks below read user 102, the number signed in here.
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000002", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TupoApp.account.isLoggedIn());
    }

    @After
    public void tearDown() {
        // A sent code's one-minute countdown has no stop but its seconds.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof BindMobileVerifyMobileActivity.CountdownThread) {
                // With its seconds set to 0, each countdown thread can end, so Background.settle
                // does not wait out the minute.
                com.base.async.Background.set(t, "second", 0);
            }
        }
        com.base.async.Background.settle();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This is at most 500 rounds of a 10 ms sleep plus a looper idle; the final assertion
        // fails if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The cast requires that the id names an EditText; any other view type throws
     * ClassCastException.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void changePasswordNeedsTheConfirmationAndTheOldPassword() throws Exception {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        text(activity, R.id.old_password, "123456");
        text(activity, R.id.new_password, "abcdefg");
        text(activity, R.id.new_re_password, "abcdefh");
        activity.findViewById(R.id.confirm_psw).performClick();
        // The first click stops at the mismatch toast, and the activity stays open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        text(activity, R.id.new_re_password, "abcdefg");
        activity.findViewById(R.id.confirm_psw).performClick();
        // Once both entries match and the old password is correct, the activity finishes and the
        // store holds the new password for user 102.
        waitFor(() -> activity.isFinishing());
        assertEquals("abcdefg", server.store.user(102).getString("password"));
    }

    @Test
    public void bindMobileWithTheSmsCodeAndAPassword() throws Exception {
        BindMobileVerifyMobileActivity verify = Robolectric.buildActivity(BindMobileVerifyMobileActivity.class).setup().get();
        text(verify, R.id.mobile_num, "13800000055");
        verify.findViewById(R.id.get_verify_code).performClick();
        // The stub server creates the code when the request arrives, so the test waits until it
        // exists before typing it.
        waitFor(() -> server.smsCode("13800000055") != null);
        text(verify, R.id.verify_code, server.smsCode("13800000055"));
        verify.findViewById(R.id.name_right).performClick();
        // After the code is checked, the verify screen starts the password screen for a result and
        // stays open.
        waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        assertFalse(verify.isFinishing());

        Intent next = shadowOf(verify).getNextStartedActivityForResult().intent;
        BindMobileSettingPasswordActivity password = Robolectric.buildActivity(BindMobileSettingPasswordActivity.class, next).setup().get();
        text(password, R.id.password, "bound123");
        text(password, R.id.re_password, "bound123");
        password.findViewById(R.id.verify_password).performClick();
        waitFor(() -> password.isFinishing());
        assertEquals("13800000055", server.store.user(102).getString("mobile"));
        // Binding updates both the server's record and the local account.
        assertEquals("13800000055", TupoApp.account.studentInfo.mobile);

        shadowOf(verify).receiveResult(next, Activity.RESULT_OK, null);
        // Returning RESULT_OK from the password screen is what finishes the verify screen.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void changeTheBoundMobileFromAccountSettings() throws Exception {
        ActivityController<AccountSettingActivity> account = Robolectric.buildActivity(AccountSettingActivity.class).setup();
        account.get().findViewById(R.id.bind_mobile).performClick();
        // The bind-mobile row opens ModifyMobileActivity, which asks for the current password
        // first.
        Intent modify = shadowOf(account.get()).getNextStartedActivity();
        ModifyMobileActivity check = Robolectric.buildActivity(ModifyMobileActivity.class, modify).setup().get();
        text(check, R.id.password, "123456");
        check.findViewById(R.id.name_right).performClick();
        // The correct password finishes this screen and starts the verify screen, whose intent is
        // used next.
        waitFor(() -> check.isFinishing());

        Intent next = shadowOf(check).getNextStartedActivity();
        BindMobileVerifyMobileActivity verify = Robolectric.buildActivity(BindMobileVerifyMobileActivity.class, next).setup().get();
        text(verify, R.id.mobile_num, "13800000066");
        verify.findViewById(R.id.get_verify_code).performClick();
        waitFor(() -> server.smsCode("13800000066") != null);
        text(verify, R.id.verify_code, server.smsCode("13800000066"));
        verify.findViewById(R.id.name_right).performClick();
        // Opened from this flow, the verify screen finishes by itself after the code, with no
        // password step, unlike the bind test above.
        waitFor(() -> verify.isFinishing());
        assertEquals("13800000066", server.store.user(102).getString("mobile"));

        // Pausing and resuming lets the settings screen show the new number, masked to its first
        // three and last four digits: 13800000066 shows as 138****0066.
        account.pause().resume();
        assertEquals("138****0066", ((TextView) account.get().findViewById(R.id.mobile_num)).getText().toString());
    }
}

/*
 * Tests the login page against the sample stub server by filling the account and password fields
 * and clicking the button. A correct password logs in, sets login type 0 and finishes the page. A
 * wrong one shows the server's message as a toast and keeps the page open. An empty field is
 * rejected with a local toast.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // The activity is built only after the base URL is set, so its requests go to the stub.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /** Runs the main looper until the condition holds (the request runs on a worker thread). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. The sleep comes before the idle so a worker's
        // reply has time to be posted. The final assert makes a timeout fail the test, and other
        // tests reuse this helper through a static import.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void login(String identity, String password) {
        ((EditText) activity.findViewById(R.id.edit_account)).setText(identity);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void rightPasswordLogsInAndClosesThePage() throws Exception {
        login("13800000001", "123456");
        waitFor(() -> activity.isFinishing());
        assertTrue(TupoApp.account.isLoggedIn());
        assertEquals(0, TupoApp.loginType);
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        login("13800000001", "654321");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's error text as it is.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(TupoApp.account.isLoggedIn());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        login("", "123456");
        // Empty fields are checked on the spot, so the toast is read at once without waiting.
        assertEquals(activity.getString(R.string.toast_id_null), ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals(activity.getString(R.string.toast_pwd_null), ShadowToast.getTextOfLatestToast());
        // Any background work is settled first, so the page is shown to stay open even after it
        // would have finished.
        com.base.async.Background.settle();
        assertFalse(activity.isFinishing());
    }
}

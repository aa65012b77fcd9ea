/*
 * Robolectric tests of third-party sign-in, from the QQ button on the login screen and from the QQ
 * and WeChat buttons in the guest views of the mine and messages tabs. Each sign-in must leave the
 * account logged in, with loginType 1 for QQ or 2 for WeChat, and must start
 * CreateSelfInfoActivity, where the first test goes on to set a nickname. tearDown puts the static
 * TupoApp.startMode back to 1 because startMain sets it to 2.
 */
package com.ixraren.xuetuan.activity;

import static com.ixraren.xuetuan.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.home.MineFragment;
import com.ixraren.xuetuan.home.MsgTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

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

    @Test
    public void firstQqSignInOpensSelfInfoAndSavesTheNickname() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        // The login screen finishes once the server has answered the QQ sign-in.
        waitFor(() -> login.isFinishing());
        assertTrue(TupoApp.account.isLoggedIn());
        assertEquals(1, TupoApp.loginType);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CreateSelfInfoActivity.class.getName(), next.getComponent().getClassName());
        // The self-info page is built from the intent that the login screen started, so it gets
        // the same extras.
        CreateSelfInfoActivity self = Robolectric.buildActivity(CreateSelfInfoActivity.class, next).setup().get();
        EditText nickname = (EditText) self.findViewById(R.id.input_nickname);
        // The nickname field starts prefilled with a name that begins with "QQ用户".
        assertTrue(nickname.getText().toString().startsWith("QQ用户"));

        // The first nickname is refused: the error tip appears and the page stays open.
        nickname.setText("小李");
        self.findViewById(R.id.bt_commit).performClick();
        View tips = self.findViewById(R.id.nickname_error_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);

        // A second nickname is accepted. The page finishes, and the server's user with that
        // nickname has a QQ openid.
        nickname.setText("新同学");
        self.findViewById(R.id.bt_commit).performClick();
        waitFor(() -> self.isFinishing());
        assertNotNull(server.store.find("users", "nickname", "新同学").getString("qq_openid"));
        assertEquals("新同学", TupoApp.account.studentInfo.nickname);
    }

    /** The guest's inline login view of a tab: its QQ or WeChat button signs in and the tab goes on. */
    private static void signInFromTab(TupoMainActivity main, int tab, Class<?> fragment, int button, int loginType) throws Exception {
        main.findViewById(tab).performClick();
        // Idling lets the tab's fragment attach before its view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The button is clicked in every attached fragment of the given class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                f.getView().findViewById(button).performClick();
            }
        }
        // The next activity starts only after the server answers, so this polls instead of
        // checking once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(TupoApp.account.isLoggedIn());
        assertEquals(loginType, TupoApp.loginType);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateSelfInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qqFromTheMineTabAndWeChatFromTheMessagesTabSignUp() throws Exception {
        TupoMainActivity main = TupoMainActivityTest.startMain();
        signInFromTab(main, R.id.tab_mine, MineFragment.class, R.id.login_qq, 1);
        // Logging out first makes the second sign-in start again from a guest.
        TupoApp.account.logout();
        signInFromTab(main, R.id.tab_msg, MsgTabFragment.class, R.id.login_wechat, 2);
    }
}

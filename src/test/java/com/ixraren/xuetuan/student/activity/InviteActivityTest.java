/*
 * Unlike the signed-in tests, this one starts from a logged-out app and signs in as the sample
 * student through XuetuanDetailActivityTest.login. It then follows the Mine tab's invite row to
 * InviteActivity and checks that the code shown is user 101's invitation_code in the server's
 * store.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;
import com.ixraren.xuetuan.activity.XuetuanDetailActivityTest;
import com.ixraren.xuetuan.api.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        // Points the app's requests at this server.
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // Resets the static startMode that the main-screen tests share.
        TupoApp.startMode = 1;
        server.stop();
    }

    @Test
    public void theInvitationCodeIsShownForSharing() throws Exception {
        XuetuanDetailActivityTest.login("13800000001", "123456");
        // The Mine tab's 邀请好友 row.
        TupoMainActivity main = TupoMainActivityTest.startMain();
        main.findViewById(R.id.tab_mine).performClick();
        TupoMainActivityTest.settle(main);
        main.findViewById(R.id.more_invite).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());
        InviteActivity page = Robolectric.buildActivity(InviteActivity.class, next).setup().get();
        // inviteCode stays null until the page's request is answered.
        XuetuanDetailActivityTest.await(() -> page.inviteCode != null);
        // Compared with the store rather than a literal, so the check follows whatever code the
        // sample data holds.
        assertEquals(server.store.user(101).getString("invitation_code"),
                ((TextView) page.findViewById(R.id.tv_invitecode)).getText().toString());
    }
}

package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixraren.xuetuan.R;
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
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void theInvitationCodeIsShownForSharing() throws Exception {
        XuetuanDetailActivityTest.login("13800000001", "123456");
        // The Mine tab opens it by name.
        Class<?> screen = Class.forName("com.ixraren.xuetuan.student.activity.InviteActivity");
        InviteActivity page = (InviteActivity) Robolectric.buildActivity(screen.asSubclass(InviteActivity.class)).setup().get();
        XuetuanDetailActivityTest.await(() -> page.inviteCode != null);
        assertEquals(server.store.user(101).getString("invitation_code"),
                ((TextView) page.findViewById(R.id.tv_invitecode)).getText().toString());
    }
}

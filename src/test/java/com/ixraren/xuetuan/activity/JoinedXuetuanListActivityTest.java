package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
public class JoinedXuetuanListActivityTest {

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
    public void theirGroupsAreListedByTheStringIdAndOpenTheGroupPage() throws Exception {
        XuetuanDetailActivityTest.login("13800000001", "123456");
        // Senders put "user_id" as a String (people's pages, the Mine tab).
        Intent intent = new Intent().putExtra("user_id", "201");
        JoinedXuetuanListActivity page = Robolectric.buildActivity(JoinedXuetuanListActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.xuetuan_list);
        XuetuanDetailActivityTest.await(() -> list.getAdapter().getCount() == 2);

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(XuetuanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("channel_id"));
    }
}

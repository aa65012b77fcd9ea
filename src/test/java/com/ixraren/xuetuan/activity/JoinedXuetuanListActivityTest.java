/*
 * Tests the list of groups a user has joined, against the sample stub server. The list takes the
 * user id as a String extra and opens a group's page with its channel id. It is also reached from
 * a student's home page. Your own page shows the own-groups title and one group, while another
 * student's page passes their id with "isself" false.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
        // The server is filled with sample data, and the API base URL points at it before any page
        // is built.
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
        // Logs in through a helper from the group-detail tests before the list asks for data.
        XuetuanDetailActivityTest.login("13800000001", "123456");
        // Senders put "user_id" as a String (people's pages, the Mine tab).
        Intent intent = new Intent().putExtra("user_id", "201");
        JoinedXuetuanListActivity page = Robolectric.buildActivity(JoinedXuetuanListActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.xuetuan_list);
        // Waits until both of user 201's groups have loaded.
        XuetuanDetailActivityTest.await(() -> list.getAdapter().getCount() == 2);

        // The second row belongs to group 302, and its page receives that id as a String
        // "channel_id".
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(XuetuanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("channel_id"));
    }

    @Test
    public void myHomePageOpensMyGroupsAndAnothersTheirs() throws Exception {
        XuetuanDetailActivityTest.login("13800000001", "123456");
        // One's own home page, as the Mine tab opens it.
        StudentDetailActivity home = Robolectric.buildActivity(StudentDetailActivity.class, new Intent().putExtra("user_id", "101")).setup().get();
        // The "more" button is clicked only after the home page has loaded its data.
        XuetuanDetailActivityTest.await(() -> home.dataLoaded);
        home.findViewById(R.id.xuetuan_more).performClick();
        // The list is built from exactly the intent the home page started, so the test covers
        // whatever extras the sender puts.
        JoinedXuetuanListActivity page = Robolectric.buildActivity(JoinedXuetuanListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("我的学团", ((TextView) page.findViewById(R.id.home_left)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.xuetuan_list);
        // User 101 has joined one group, where user 201 had two.
        XuetuanDetailActivityTest.await(() -> list.getAdapter().getCount() == 1);

        StudentDetailActivity other = Robolectric.buildActivity(StudentDetailActivity.class, new Intent().putExtra("user_id", "102")).setup().get();
        XuetuanDetailActivityTest.await(() -> other.dataLoaded);
        other.findViewById(R.id.xuetuan_more).performClick();
        Intent theirs = shadowOf(other).getNextStartedActivity();
        assertEquals("102", theirs.getStringExtra("user_id"));
        // For another user's page the intent carries their id, and "isself" is false rather than
        // absent.
        assertFalse(theirs.getBooleanExtra("isself", false));
    }
}

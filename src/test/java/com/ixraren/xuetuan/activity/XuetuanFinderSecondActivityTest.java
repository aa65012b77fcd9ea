/*
 * Walks the group finder from the home tab's 找学团 button to a group's detail page, against a stub
 * server started for each test. The finder's list holds the category grid in row 0 and recommended
 * groups after it, and a grid cell opens the second page. Before that page is built, the test adds
 * eleven copies of group 301 to the stub's store, so the page's first sub-category lists twelve
 * groups. Choosing the second tab must reload the page down to that tab's single group. Tapping
 * that group starts XuetuanDetailActivity with its channel id.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.fragment.home.HomeListsTest;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XuetuanFinderSecondActivityTest {

    /**
     * A fresh stub server for each test, stopped in tearDown; its store can be changed before the
     * screens request data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        // Every API request the activities make goes to this base URL, so it is set right after
        // the stub starts and before any screen is built.
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Background work is let finish before the static TupoApp.startMode is put back and the
        // server stops, since later tests share both.
        com.base.async.Background.settle();
        TupoApp.startMode = 1;
        server.stop();
    }

    @Test
    public void aGroupIsFoundThroughItsCategoryAndSubCategory() throws Exception {
        // 找学团 on the home tab opens the first page: the category grid, then the recommended groups.
        TupoMainActivity main = HomeListsTest.startMain();
        main.findViewById(R.id.find_xuetuan).performClick();
        // Robolectric records the started intent but does not launch it, so the test builds the
        // finder from that intent itself.
        Intent first = shadowOf(main).getNextStartedActivity();
        XuetuanFinderActivity finder = Robolectric.buildActivity(XuetuanFinderActivity.class, first).setup().get();
        ListView groups = (ListView) finder.findViewById(R.id.list);
        // The rows arrive from the server asynchronously, so the test waits for all four before
        // reading row 3.
        XuetuanDetailActivityTest.await(() -> groups.getAdapter().getCount() == 4);
        assertEquals("物理提高班", ((TextView) finder.adapter.getView(3, null, groups).findViewById(R.id.xuetuan_name)).getText());
        finder.adapter.getView(3, null, groups).performClick();
        // Tapping the recommended group row starts an activity carrying the group's channel_id.
        assertEquals("302", shadowOf(finder).getNextStartedActivity().getStringExtra("channel_id"));

        // Row 0 is the category grid; its first cell is 初中.
        ViewGroup grid = (ViewGroup) finder.adapter.getView(0, null, groups);
        assertEquals("初中", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText());
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(finder).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("finder_type", -1));
        // Twelve groups in the first sub-category (数学): all of them are listed.
        for (int i = 1; i <= 11; i++) {
            // A shallow copy of group 301, so giving it a new channel_id (311 to 321 for i = 1 to
            // 11) leaves the sample group as it was; with 301 that makes twelve.
            JSONObject copy = new JSONObject(new HashMap<String, Object>(server.store.xuetuan("301")));
            copy.put("channel_id", String.valueOf(310 + i));
            server.store.list("xuetuans").add(copy);
        }
        XuetuanFinderSecondActivity page = Robolectric.buildActivity(XuetuanFinderSecondActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        // The first sub-category (数学) is chosen: its tabs, then its groups.
        XuetuanDetailActivityTest.await(() -> list.getAdapter().getCount() == 1 + 12);

        ViewGroup tabs = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        // The second tab reloads the list to the tab row plus one group, and the wait also needs
        // that tab to show as selected.
        XuetuanDetailActivityTest.await(() -> page.adapter.getCount() == 2
                && ((ViewGroup) page.adapter.getView(0, null, list)).getChildAt(1).isSelected());

        // Row 1 is the second sub-category's only group, channel 302.
        page.adapter.getView(1, null, list).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(XuetuanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("channel_id"));
    }
}

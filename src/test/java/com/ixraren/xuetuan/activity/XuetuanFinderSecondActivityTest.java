package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.TribeSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XuetuanFinderSecondActivityTest {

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
    public void aGroupIsFoundThroughItsCategoryAndSubCategory() throws Exception {
        TribeSummary category = new TribeSummary();
        category.tribeId = 1;
        category.name = "初中";
        Intent intent = new Intent().putExtra("category", category).putExtra("finder_type", 0);
        XuetuanFinderSecondActivity page = Robolectric.buildActivity(XuetuanFinderSecondActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        // The first sub-category (数学) is chosen: its tabs, then its one group.
        XuetuanDetailActivityTest.await(() -> list.getAdapter().getCount() == 2);

        ViewGroup tabs = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        XuetuanDetailActivityTest.await(() -> page.adapter.getCount() == 2
                && ((ViewGroup) page.adapter.getView(0, null, list)).getChildAt(1).isSelected());

        page.adapter.getView(1, null, list).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(XuetuanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("channel_id"));
    }
}

package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTeacherActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // The config reply as the start screen stores it (subjects and schools of the selector).
        ApiEvent config = (ApiEvent) RequestBuilder.create(0, ApiConfig.configUrl, 1, null).send().get();
        DataCache.getInstance().putConfig(new JSONObject(config.response.raw).getJSONObject("detail"));
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void teachersAreFoundBySubject() throws Exception {
        SearchTeacherActivity page = Robolectric.buildActivity(SearchTeacherActivity.class).setup().get();
        ListView results = (ListView) page.findViewById(R.id.list);
        XuetuanDetailActivityTest.await(() -> results.getAdapter().getCount() == 1);

        page.selector.findViewById(R.id.subject).performClick();
        ListView subjects = (ListView) page.selector.findViewById(R.id.list_subject);
        assertEquals("物理", ((android.util.Pair<?, ?>) subjects.getAdapter().getItem(2)).first);
        shadowOf(subjects).performItemClick(2);
        XuetuanDetailActivityTest.await(() -> results.getAdapter().getCount() == 0);

        page.selector.findViewById(R.id.subject).performClick();
        shadowOf(subjects).performItemClick(1);
        XuetuanDetailActivityTest.await(() -> results.getAdapter().getCount() == 1);
        assertEquals("张学霸", ((Contact) results.getAdapter().getItem(0)).name);

        shadowOf(results).performItemClick(0);
        Intent teacher = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchTeacherActivity.TEACHER, teacher.getComponent().getClassName());
        assertEquals("201", teacher.getStringExtra("user_id"));
    }
}

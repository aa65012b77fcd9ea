/*
 * Robolectric test of a teacher's page. A second sample account opens teacher 201, waits for the
 * page's data, finds the row of group 301 among the adapter's rows and taps its enter button. The
 * test then expects a ChatActivity for that group, and expects the server's member list of group
 * 301 to include user 102.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.TeacherDetailAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.Channel;
import com.ixraren.xuetuan.contact.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest {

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
    public void joiningOneOfTheTeachersGroupsOpensItsChat() throws Exception {
        XuetuanDetailActivityTest.login("13800000002", "123456");
        Intent intent = new Intent().putExtra("user_id", "201").putExtra("nick_name", "张学霸");
        TeacherDetailActivity page = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        // The teacher arrives from the server on a worker thread, so the test polls.
        XuetuanDetailActivityTest.await(() -> page.teacher != null);
        // The page keeps the nickname in its teacher's address field.
        assertEquals("张学霸", page.teacher.address);

        View enter = null;
        // Only a row of type TYPE_XUETUAN whose channel is "301" supplies the button. If no row
        // matches, enter stays null and the click throws.
        for (int i = 0; i < page.adapter.getCount(); i++) {
            TeacherDetailAdapter.ViewItem row = (TeacherDetailAdapter.ViewItem) page.adapter.getItem(i);
            if (row.type == TeacherDetailAdapter.TYPE_XUETUAN && "301".equals(((Channel) row.data).channelId)) {
                // The row's view is inflated with a fresh FrameLayout as parent so that its button
                // can be reached.
                enter = page.adapter.getView(i, null, new FrameLayout(page)).findViewById(R.id.enter_btn);
            }
        }
        enter.performClick();
        // Joining waits for the server before the chat opens, so the test polls for the started
        // activity.
        XuetuanDetailActivityTest.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("301", ((Contact) chat.getParcelableExtra("contact")).cid);
        assertTrue(server.store.xuetuan("301").getJSONArray("members").contains(102));
    }
}

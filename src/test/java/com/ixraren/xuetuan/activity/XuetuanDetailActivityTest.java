/*
 * Robolectric tests of a group's detail page: joining a free group, a leader publishing a notice,
 * refusing a paid group without payment, quitting with the account's mobile number, folding the
 * description, and the lesson rows. Each test starts a StubServer with sample data, logs in one
 * sample account with login, opens the page with open and waits with await.
 * TeacherDetailActivityTest and TribePostsTest also use login and await. Results of forms started
 * by the page are delivered back with receiveResult, because Robolectric does not run the started
 * activity.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.activity.QuitXuetuanActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XuetuanDetailActivityTest {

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

    /** Logs in through the app's pipeline, as the sign-in screen does. */
    public static void login(String identity, String password) throws Exception {
        // The identity and password go through RequestBuilder to the login URL. get() waits for
        // the reply, and idling runs the main-thread work it leaves, after which the account must
        // be logged in.
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", identity, "password", password).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TupoApp.account.isLoggedIn());
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of 10 ms, about five seconds. Each round sleeps so that worker
        // threads can post, then idles the main looper to run what they posted.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // instead of passing silently.
        assertTrue("timed out", condition.call());
    }

    private XuetuanDetailActivity open(String channelId) throws Exception {
        Intent intent = new Intent().putExtra("channel_id", channelId);
        final XuetuanDetailActivity page = Robolectric.buildActivity(XuetuanDetailActivity.class, intent).setup().get();
        // The page's detail comes from the server, so callers get the page only after it has
        // loaded.
        await(() -> page.detail != null);
        return page;
    }

    @Test
    public void joiningAFreeGroupOpensItsChat() throws Exception {
        login("13800000002", "123456");
        XuetuanDetailActivity page = open("301");
        TextView join = (TextView) page.findViewById(R.id.join_btn);
        // Group 301 is free and account 102 is not in it yet, so the button offers to join for
        // free.
        assertEquals("免费加入学团", join.getText().toString());
        assertFalse(page.detail.joined);

        join.performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("301", ((Contact) chat.getParcelableExtra("contact")).cid);
        // The server now lists user 102 as a member. The button switches to entering the chat only
        // once the page marks the group as joined.
        assertTrue(server.store.xuetuan("301").getJSONArray("members").contains(102));
        await(() -> page.detail.joined);
        assertEquals("进入群聊", join.getText().toString());
    }

    @Test
    public void aLeaderPublishesANoticeAndSeesIt() throws Exception {
        login("13900000001", "654321");
        XuetuanDetailActivity page = open("301");
        ListView list = (ListView) page.findViewById(R.id.list);
        // The list has two rows before the notice and three after publishing.
        await(() -> list.getAdapter().getCount() == 2);

        page.onMenuItem("发布公告");
        Intent publish = shadowOf(page).getNextStartedActivity();
        PublishNoticeActivity form = Robolectric.buildActivity(PublishNoticeActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.notice_title)).setText("期中复习");
        ((EditText) form.findViewById(R.id.notice_content)).setText("周五晚上串讲");
        form.findViewById(R.id.name_right).performClick();
        await(form::isFinishing);
        // The form finishes with RESULT_OK once the server accepts the notice.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Delivering that result makes the page reload its list, and the new notice becomes the
        // row at position 1.
        shadowOf(page).receiveResult(publish, Activity.RESULT_OK, null);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("期中复习", ((com.ixraren.xuetuan.bean.DataRecord) list.getAdapter().getItem(1)).title);
    }

    @Test
    public void aPaidGroupIsNotJoinedWithoutPayment() throws Exception {
        login("13800000001", "123456");
        XuetuanDetailActivity page = open("302");
        TextView join = (TextView) page.findViewById(R.id.join_btn);
        // Group 302 costs 99.00, and the price appears in the button.
        assertEquals("加入学团（99.00元）", join.getText().toString());
        join.performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        // For a paid group, clicking starts the activity named by XuetuanDetailActivity.PAY with
        // the group as contact, instead of joining.
        assertEquals(XuetuanDetailActivity.PAY, pay.getComponent().getClassName());
        assertEquals("302", ((Contact) pay.getParcelableExtra("contact")).cid);

        // Idling lets any pending work run, yet 101 must still not be a member of 302.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.store.xuetuan("302").getJSONArray("members").contains(101));
    }

    @Test
    public void aMemberQuitsWithTheAccountMobile() throws Exception {
        login("13800000001", "123456");
        XuetuanDetailActivity page = open("301");
        assertTrue(page.detail.joined);
        page.onMenuItem("退出学团");
        Intent quit = shadowOf(page).getNextStartedActivity();
        QuitXuetuanActivity form = Robolectric.buildActivity(QuitXuetuanActivity.class, quit).setup().get();
        ((EditText) form.findViewById(R.id.mobile_num)).setText("13800000001");
        // The mobile number typed above matches the logged-in account.
        form.findViewById(R.id.quit_btn).performClick();
        await(form::isFinishing);
        assertFalse(server.store.xuetuan("301").getJSONArray("members").contains(101));
        // The quit form's result makes the page reload its detail, which then shows the group as
        // no longer joined.
        shadowOf(page).receiveResult(quit, Activity.RESULT_OK, null);
        await(() -> !page.detail.joined);
    }

    @Test
    public void theDescriptionExpandsAndFoldsBackToFourLines() throws Exception {
        login("13800000002", "123456");
        XuetuanDetailActivity page = open("301");
        TextView description = page.header.detailViews.getDescriptionView();
        assertEquals("每周两次直播", description.getText().toString());
        // The description starts folded to four lines.
        assertEquals(4, description.getMaxLines());

        page.header.detailViews.getExpandArrow().performClick();
        assertTrue(page.header.expanded);
        // When expanded, the line limit is lifted to Integer.MAX_VALUE, and the second click folds
        // it back to 4.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        page.header.detailViews.getExpandArrow().performClick();
        assertFalse(page.header.expanded);
        assertEquals(4, description.getMaxLines());
    }

    @Test
    public void theLessonsAreTimetableRowsAndAnEndedOneReplays() throws Exception {
        login("13800000001", "123456");
        XuetuanDetailActivity page = open("301");
        android.view.ViewGroup lessons = (android.view.ViewGroup) page.header.view.findViewById(R.id.lessons);
        // Group 301 has two lessons, one row each.
        assertEquals(2, lessons.getChildCount());
        assertEquals("有理数", ((TextView) lessons.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Each row shows when its lesson started.
        for (int i = 0; i < 2; i++) {
            // Courses 401 and 402 are read from the store. Each row's time is that course's
            // start_tm, formatted in the default time zone.
            long start = server.store.find("courses", "course_id", 401 + i).getLongValue("start_tm");
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start)),
                    ((TextView) lessons.getChildAt(i).findViewById(R.id.time)).getText().toString());
        }

        // The first row's action button replays course 401 in CoursePlaybackActivity.
        lessons.getChildAt(0).findViewById(R.id.action).performClick();
        Intent replay = shadowOf(page).getNextStartedActivity();
        assertEquals(CoursePlaybackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("401", replay.getStringExtra("course_id"));
    }
}

/*
 * Robolectric test of the question tabs. Questions are added to the StubServer's store, the
 * activity is built, and each of its three pager adapters is polled with await until it holds the
 * expected rows. The third adapter holds all of the signed-in user's questions, the first those
 * with status 0, and the second the sample's answered question.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;

import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabHostIssueActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
        assertTrue(TupoApp.account.isLoggedIn());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /** Idles the main looper until the adapter holds count rows (or a few seconds pass). */
    static ListAdapter await(ListAdapter adapter, int count) throws InterruptedException {
        // Runs at most 200 rounds of 20 ms, about four seconds. The adapter is returned either
        // way, so a wrong count shows up in the caller's assertions.
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return adapter;
    }

    @Test
    public void myQuestionsAreListedByStateNewestFirst() throws Exception {
        server.store.list("questions").add(Store.obj("question_id", 2, "user_id", 101, "status", 0,
                "title", "浮力", "text", "为什么船能浮起来", "timestamp", 1800000000L));
        // Question 3 belongs to user 102, so it must not be listed.
        server.store.list("questions").add(Store.obj("question_id", 3, "user_id", 102, "status", 0,
                "title", "别人的", "text", "x", "timestamp", 1800000001L));
        ActivityController<TabHostIssueActivity> controller = Robolectric.buildActivity(TabHostIssueActivity.class).setup();
        TabHostIssueActivity activity = controller.get();

        // Two rows, not three: question 2, with the later timestamp, comes before the sample's
        // question 1, and question 3 is absent.
        ListAdapter all = await(activity.pagerAdapter.getThirdAdapter(), 2);
        assertEquals(2, ((IssueDetailBean) all.getItem(0)).questionId);
        assertEquals(1, ((IssueDetailBean) all.getItem(1)).questionId);
        ListAdapter waiting = await(activity.pagerAdapter.getFirstAdapter(), 1);
        assertEquals("浮力", ((IssueDetailBean) waiting.getItem(0)).title);
        ListAdapter answered = await(activity.pagerAdapter.getSecondAdapter(), 1);
        assertEquals("一元一次方程", ((IssueDetailBean) answered.getItem(0)).title);
        // Its refresh timer runs while it is shown.
        controller.pause();
    }
}

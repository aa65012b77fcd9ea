/*
 * Checks three student pages. The coin list shows exactly one row each time it is opened. The coin
 * details append two rows on load-more and go back to one on refresh. The gift page counts down
 * from 5 seconds on the main looper's clock and then finishes. adapter() and rows() count only the
 * list's own rows and leave out the pull-to-refresh list's header views.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinsAndGiftTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    private static ListAdapter adapter(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter,
        // whose count would include those views.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(PullToRefreshListView list) {
        return adapter(list).getCount();
    }

    @Test
    public void coinListShowsItsRowOnceWithCacheAndReply() throws Exception {
        // Opened twice, so the second page starts after the first one's load and must still show
        // one row.
        for (int open = 0; open < 2; open++) {
            ChaobiActivity activity = Robolectric.buildActivity(ChaobiActivity.class).setup().get();
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.list);
            RechargeTest.idleUntil(() -> rows(list) > 0);
            // Waits on past the first row, so a second copy from a cache and a reply both arriving
            // would have time to appear before the count.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, rows(list));
            assertTrue(adapter(list).getView(0, null, list) instanceof TextView);
        }
    }

    @Test
    public void coinDetailsLoadMoreAppendsAndRefreshReplaces() throws Exception {
        ChaobiDetailActivity activity = Robolectric.buildActivity(ChaobiDetailActivity.class).setup().get();
        RechargeTest.idleUntil(() -> rows(activity.listView) == 1);

        new ChaobiDetailLoadMoreListener(activity).onLastItemVisible();
        // One row from the first page plus two appended gives 3.
        RechargeTest.idleUntil(() -> rows(activity.listView) == 3);

        activity.loadData(1, 0);
        RechargeTest.idleUntil(() -> rows(activity.listView) == 1);
    }

    @Test
    public void giftPageCountsDownBackToThePageBefore() {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertEquals("5秒钟后自动跳转到之前页面", activity.countdownText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4秒钟后自动跳转到之前页面", activity.countdownText.getText().toString());
        assertFalse(activity.isFinishing());
        // 1 + 5 = 6 seconds in all, past the 5-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests of the main screen's tabs, together with helpers that other tests share.
 * startSignedIn starts a StubServer with sample data and signs in; startMain runs the start screen
 * into TupoMainActivity; settle lays the window out so that list rows exist to be searched. Each
 * test clicks a tab, settles, and then looks for shown text anywhere under the decor view with
 * shows and find. startMain sets the static TupoApp.startMode to 2, which tearDown here puts back
 * to 1, and other tests that call startMain reset it as well.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.base.adapter.DataWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.activity.WenbaForumPickActivity;
import com.ixraren.wenba.activity.WenbaMainActivity;
import com.ixraren.wenba.fragment.WenbaTabFragment;
import com.ixraren.wenba.model.FeedItem;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TupoMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // startMain leaves startMode at 2; resetting it keeps later tests on the default start.
        TupoApp.startMode = 1;
        server.stop();
    }

    /** Starts the stand-in with its sample data, points the app at it and signs in the sample student 13800000001. */
    public static StubServer startSignedIn() throws Exception {
        StubServer server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // The login goes through the app's RequestBuilder and is waited on with get(). Idling then
        // runs any main-thread work the reply left behind, so the account is signed in on return.
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
        return server;
    }

    /**
     * The app's start (startMode 2: straight on after the settings) up to the main screen, past its
     * update check: the stand-in's newer version is offered and declined, so that no later dialog
     * of a test shares DialogHelper with it.
     */
    public static TupoMainActivity startMain() throws InterruptedException {
        TupoApp.startMode = 2;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // The start screen moves on asynchronously. This polls up to 100 times at 20 ms, about two
        // seconds, for the activity it starts.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(start).getNextStartedActivity();
        }
        TupoMainActivity main = Robolectric.buildActivity(TupoMainActivity.class, next).setup().get();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If no dialog has appeared, getLatestDialog returns null and this line throws, so a
        // missing update check fails here.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        return main;
    }

    public static void settle(TupoMainActivity main) throws InterruptedException {
        // Background work settles first, so its results are in the views before layout.
        com.base.async.Background.settle();
        View root = main.getWindow().getDecorView();
        // A fixed 480 by 800 measure and layout makes list views create their row views, and find
        // can reach those rows only once they exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown text view with this text, or null. */
    private static View find(View view, String text) {
        // A matching text view counts only if it is shown, that is, visible together with all its
        // ancestors in an attached window. A hidden match yields null, and the search carries on
        // with its siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown() ? view : null;
        }
        // The search is depth-first over the children, and the first shown match in child order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSecondTapOnTheShownTabReloadsIt() throws Exception {
        TupoMainActivity main = startMain();
        main.findViewById(R.id.tab_tribe).performClick();
        settle(main);
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "数学部落"));

        // A tribe that the user joined meanwhile shows after a second tap on the tribe tab.
        server.store.list("tribes").add(Store.obj("tribe_id", 3, "tribe_name", "物理部落", "members", JSONArray.parseArray("[101]")));
        // The new tribe is not shown yet, because the tab has not asked the server again.
        assertFalse(shows(root, "物理部落"));
        main.findViewById(R.id.tab_tribe).performClick();
        settle(main);
        assertTrue(shows(root, "物理部落"));
    }

    @Test
    public void wenbaTabShowsTheWholeForumGridAndOpensAForumAndTheForumPicker() throws Exception {
        TupoMainActivity main = startMain();
        main.findViewById(R.id.tab_wenba).performClick();
        settle(main);
        View root = main.getWindow().getDecorView();
        // The tab click is logged under the tag "xuetuan" with that event id.
        assertTrue(ShadowLog.getLogsForTag("xuetuan").stream().anyMatch(l -> l.msg.endsWith("eventId = dian_tab_wenba")));
        assertTrue(shows(root, "请教"));
        // The sample's nine forums: seven and 更多 in two rows, then all nine and 收起.
        assertTrue(shows(root, "历史问吧"));
        assertFalse(shows(root, "地理问吧"));
        ((View) find(root, "更多").getParent()).performClick();
        settle(main);
        assertTrue(shows(root, "政治问吧"));
        assertTrue(shows(root, "收起"));

        ((View) find(root, "政治问吧").getParent()).performClick();
        Intent forum = shadowOf(main).getNextStartedActivity();
        assertEquals(WenbaMainActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("9", forum.getStringExtra("forum_id"));
        main.findViewById(R.id.bt_ask).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(WenbaForumPickActivity.class.getName(), ask.getComponent().getClassName());
        // The ask button hands the picker all nine forums as a serializable list.
        assertEquals(9, ((java.util.List<?>) ask.getSerializableExtra("forums")).size());
    }

    @Test
    public void twoTapsOnTheWenbaMoreRowAddTheNextPageOnce() throws Exception {
        // Ten topics, ids 2 to 11, are added in forum 1 by user 101, so there is a next page to
        // load.
        for (int id = 2; id <= 11; id++) {
            server.store.list("topics").add(Store.obj("id", id, "forum_id", 1, "user_id", 101, "title", "题" + id, "content", "问"));
        }
        TupoMainActivity main = startMain();
        main.findViewById(R.id.tab_wenba).performClick();
        settle(main);
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WenbaTabFragment).findFirst().get();
        ListView rows = (ListView) tab.getView().<PullToRefreshListView>findViewById(R.id.list).getRefreshableView();
        // The "more" row is the last adapter row before the footers. Its view is taken from the
        // adapter and clicked twice in a row.
        View more = rows.getAdapter().getView(rows.getCount() - 1 - rows.getFooterViewsCount(), null, rows);
        more.performClick();
        more.performClick();
        settle(main);
        // The sample's topic and answer and the ten topics added: 12 rows, none twice.
        assertEquals(12, java.util.stream.IntStream.range(0, rows.getCount())
                .filter(i -> rows.getItemAtPosition(i) instanceof DataWrapper
                        && ((DataWrapper) rows.getItemAtPosition(i)).data instanceof FeedItem).count());
    }

    @Test
    public void theSignedInMineCardShowsTheUserAndNoSignInPrompt() throws Exception {
        TupoMainActivity main = startMain();
        main.findViewById(R.id.tab_mine).performClick();
        settle(main);
        View root = main.getWindow().getDecorView();
        // The signed-in sample student is user 101.
        assertTrue(shows(root, "ID 101"));
        assertFalse(shows(root, "点击登录"));
    }
}

/*
 * Tests the home tab's group and course lists against a stub server whose sample store gains
 * twelve more groups in setUp. With the sample's own group that gives thirteen, so the group list
 * loads a first page of ten and appends three on loadMore. Other tests cover the subject strip
 * that hides and reappears as the list scrolls, a grade choice that reloads the group list for
 * that grade, and the banner that turns on a timer only while its window is attached. startMain
 * and page are static so other screen tests can reach the main screen and its list fragments the
 * same way.
 */
package com.ixraren.xuetuan.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;
import com.ixraren.xuetuan.activity.XuetuanDetailActivityTest;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.course.list.RecommendCourseList;
import com.ixraren.xuetuan.course.list.StudyGroupList;
import com.ixraren.xuetuan.home.HomeFragment;
import com.ixraren.xuetuan.widget.home.BannerView;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        // Twelve more 数学 groups beside the sample's 初一数学团: two pages.
        for (int i = 0; i < 12; i++) {
            // Ids run from "900" to "9011" and names from 数学团0 to 数学团11, all in sub_category 1
            // with leader 201.
            server.store.list("xuetuans").add(Store.obj("channel_id", "90" + i, "channel_name", "数学团" + i,
                    "leaders", JSONArray.parseArray("[201]"), "members", new JSONArray(), "sub_category", 1));
        }
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        TupoApp.startMode = 1;
        server.stop();
    }

    /** The app's start up to the main screen (TupoMainActivityTest.startMain), settled. */
    public static TupoMainActivity startMain() throws Exception {
        // Settling here lets the home lists' first requests finish before a caller reads them.
        TupoMainActivity activity = TupoMainActivityTest.startMain();
        com.base.async.Background.settle();
        return activity;
    }

    /** The home tab's list page of the type. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        // Searches the activity's fragments for HomeFragment and then its child fragments; null
        // until the tab has created a page of that type, which is why callers may wait on it.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return (T) f;
                    }
                }
            }
        }
        return null;
    }

    private static String names(PagedResponse data) {
        // Serializes the items to JSON text so a plain contains() can look for a name; the empty
        // string for null data lets waits poll before the first load.
        return data == null ? "" : com.alibaba.fastjson.JSON.toJSONString(data.items);
    }

    @Test
    public void homeListsGroupsAndCoursesAndAppendsTheNextPage() throws Exception {
        FragmentActivity activity = startMain();

        activity.findViewById(R.id.home_tab_xuetuan).performClick();
        com.base.async.Background.settle();
        HomeSubTabFragment groups = page(activity, StudyGroupList.class);
        // The first page holds ten of the thirteen groups.
        assertEquals(10, groups.listData.items.size());
        assertTrue(names(groups.listData), names(groups.listData).contains("初一数学团"));

        groups.loadMore();
        com.base.async.Background.settle();
        // loadMore appends the other three, including 数学团11, the last one added.
        assertEquals(13, groups.listData.items.size());
        assertTrue(names(groups.listData), names(groups.listData).contains("数学团11"));

        activity.findViewById(R.id.home_tab_course).performClick();
        com.base.async.Background.settle();
        HomeSubTabFragment courses = page(activity, RecommendCourseList.class);
        // 有理数 comes from the stub's sample courses.
        assertTrue(names(courses.listData), names(courses.listData).contains("有理数"));
    }

    @Test
    public void groupsPageShowsTheSubjectStripOnceAndItsButtonPastIt() throws Exception {
        // Taps put the window in touch mode; there the list's scroll to the top stays on row 0.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        FragmentActivity activity = startMain();
        activity.findViewById(R.id.home_tab_xuetuan).performClick();
        com.base.async.Background.settle();
        HomeSubTabFragment groups = page(activity, StudyGroupList.class);
        // The pull-to-refresh wrapper's inner ListView holds the rows.
        ListView list = groups.listView.getRefreshableView();
        // Running the main looper lets the posted layout and scroll work finish before rows are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The list's own strip row is its first one shown, below the pull-to-refresh header.
        assertTrue(list.getChildAt(1) instanceof HomeSubTabView && list.getChildAt(1).isShown());
        // While the list's own strip row is visible, the pinned strip and its show button stay
        // hidden.
        assertEquals(View.GONE, groups.subTabView.getVisibility());
        assertEquals(View.GONE, groups.showTabButton.getVisibility());

        // Scrolling past the strip row brings up the button, and tapping it shows the pinned
        // strip.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, groups.showTabButton.getVisibility());
        groups.showTabButton.performClick();
        assertEquals(View.VISIBLE, groups.subTabView.getVisibility());
    }

    @Test
    public void choosingAGradeReloadsTheListsForIt() throws Exception {
        // Both groups are inserted at index 0, so they are on the first page whatever grade is
        // loaded; only top_category tells them apart (8 and 10).
        server.store.list("xuetuans").add(0, Store.obj("channel_id", "801", "channel_name", "初二化学团", "top_category", 8,
                "leaders", JSONArray.parseArray("[201]"), "members", new JSONArray(), "sub_category", 1));
        server.store.list("xuetuans").add(0, Store.obj("channel_id", "1001", "channel_name", "高一化学团", "top_category", 10,
                "leaders", JSONArray.parseArray("[201]"), "members", new JSONArray(), "sub_category", 1));
        // The saved grade is set before start so the first load is for 初二.
        SharedPrefs.getInstance().putString("grade_home", "初二");
        FragmentActivity activity = startMain();
        activity.findViewById(R.id.home_tab_xuetuan).performClick();
        // The tab's page fragment is created asynchronously, so the test waits for it first.
        XuetuanDetailActivityTest.await(() -> page(activity, StudyGroupList.class) != null);
        HomeSubTabFragment groups = page(activity, StudyGroupList.class);
        XuetuanDetailActivityTest.await(() -> names(groups.listData).contains("初二化学团"));

        // 高一 from the grade list: the groups of 高一 show without a pull-down.
        activity.findViewById(R.id.grade_spinner).performClick();
        // The grade spinner opens a popup window whose content children are the grades; child 3 is
        // 高一, as the spinner's text confirms below.
        ViewGroup grades = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grades.getChildAt(3).performClick();
        XuetuanDetailActivityTest.await(() -> names(groups.listData).contains("高一化学团"));
        assertEquals("高一", ((TextView) activity.findViewById(R.id.grade_spinner)).getText().toString());
        // The reload replaces the old grade's groups rather than adding to them.
        assertFalse(names(groups.listData).contains("初二化学团"));
    }

    @Test
    public void theBannerStopsTurningOnceTheScreenIsGone() throws Exception {
        FragmentActivity activity = startMain();
        // The BannerView is found by class in the window's view tree, then its pager.
        ViewPager pager = (ViewPager) find(activity.getWindow().getDecorView(), BannerView.class).findViewById(R.id.banner_pager);
        int at = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds of main-looper time turn the banner exactly one page.
        assertEquals(at + 1, pager.getCurrentItem());

        // Detaching the window's decor view must stop the timer: ten more seconds leave the page
        // unchanged.
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(at + 1, pager.getCurrentItem());
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null; the loop
     * does not run for views that are not ViewGroups.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

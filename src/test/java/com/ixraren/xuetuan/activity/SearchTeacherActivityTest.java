/*
 * Tests the teacher search against the sample stub server. It is reached from the home tab's
 * top-student page after the start screen has loaded the config. The search first lists one
 * teacher; a subject chosen in the selector filters the results, and a row opens the teacher's
 * page with a String user id. A second test checks that the filter label shows the fare range once
 * the gender is set back to any.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.course.list.TopStudentList;
import com.ixraren.xuetuan.fragment.home.HomeListsTest;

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
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // Sets TupoApp.startMode back to 1 after each test, before the server stops.
        TupoApp.startMode = 1;
        server.stop();
    }

    @Test
    public void teachersAreFoundBySubject() throws Exception {
        // From the home tab's 学霸 page (the start screen has stored the config: subjects, schools).
        TupoMainActivity main = HomeListsTest.startMain();
        main.findViewById(R.id.home_tab_xueba).performClick();
        // Waits until the tab's page has been created before reaching into its view.
        XuetuanDetailActivityTest.await(() -> HomeListsTest.page(main, TopStudentList.class) != null);
        HomeListsTest.page(main, TopStudentList.class).getView().findViewById(R.id.search_teacher).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        SearchTeacherActivity page = Robolectric.buildActivity(SearchTeacherActivity.class, search).setup().get();
        ListView results = (ListView) page.findViewById(R.id.list);
        // With no filter, the search lists one teacher.
        XuetuanDetailActivityTest.await(() -> results.getAdapter().getCount() == 1);

        page.selector.findViewById(R.id.subject).performClick();
        ListView subjects = (ListView) page.selector.findViewById(R.id.list_subject);
        // Subject rows are Pairs whose first element is the label, and row 2 is checked before it
        // is clicked.
        assertEquals("物理", ((android.util.Pair<?, ?>) subjects.getAdapter().getItem(2)).first);
        shadowOf(subjects).performItemClick(2);
        // That subject has no teacher; row 1 below brings the one teacher back.
        XuetuanDetailActivityTest.await(() -> results.getAdapter().getCount() == 0);

        page.selector.findViewById(R.id.subject).performClick();
        shadowOf(subjects).performItemClick(1);
        XuetuanDetailActivityTest.await(() -> results.getAdapter().getCount() == 1);
        assertEquals("张学霸", ((Contact) results.getAdapter().getItem(0)).name);

        shadowOf(results).performItemClick(0);
        Intent teacher = shadowOf(page).getNextStartedActivity();
        // TEACHER holds the target class name as a String.
        assertEquals(SearchTeacherActivity.TEACHER, teacher.getComponent().getClassName());
        assertEquals("201", teacher.getStringExtra("user_id"));
    }

    @Test
    public void theFilterLabelShowsTheFareOnceTheGenderIsAnyAgain() throws Exception {
        HomeListsTest.startMain();
        // The activity is built with no intent after startMain, so the config is already stored.
        SearchTeacherActivity page = Robolectric.buildActivity(SearchTeacherActivity.class).setup().get();
        page.selector.findViewById(R.id.select).performClick();
        page.selector.findViewById(R.id.fare_12).performClick();
        page.selector.findViewById(R.id.sex_man).performClick();
        page.selector.findViewById(R.id.sex_all).performClick();
        // With the gender back to any, the label shows only the fare range chosen earlier.
        assertEquals("60-120元/小时", ((TextView) page.selector.findViewById(R.id.select_text)).getText().toString());
    }
}

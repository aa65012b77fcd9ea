/*
 * Opens an issue from the issue tab host against a signed-in stub server, then checks that a
 * resource file on the detail page opens with an ACTION_VIEW intent, but only once it has
 * downloaded. Each wait idles the main looper and sleeps, because responses come from worker
 * threads and are posted back to it.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.activity.IssueDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IssueDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The helper starts the stub server and leaves TupoApp.account logged in. The assert
        // checks that precondition before any page opens.
        server = TupoMainActivityTest.startSignedIn();
        assertTrue(TupoApp.account.isLoggedIn());
    }

    @After
    public void tearDown() {
        // Pending background work is settled before the server stops, so no late request reaches a
        // stopped server.
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void anAnswersFileOpensByItsTypeOnceDownloaded() throws Exception {
        ActivityController<TabHostIssueActivity> list = Robolectric.buildActivity(TabHostIssueActivity.class).setup();
        TabHostIssueActivity issues = list.get();
        // Polls up to 200 rounds of about 20 ms (about 4 s) until the second list has rows from
        // the server.
        for (int i = 0; i < 200 && issues.pagerAdapter.getSecondAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A throwaway ListView wraps the second adapter so that position 0 resolves to that list's
        // first issue when onItemClick is called directly.
        issues.pagerAdapter.onItemClick(new ListView(issues) {{ setAdapter(issues.pagerAdapter.getSecondAdapter()); }}, null, 0, 0);
        Intent open = shadowOf(issues).getNextStartedActivity();
        assertEquals(IssueDetailActivity.class.getName(), open.getComponent().getClassName());
        list.pause();

        ActivityController<IssueDetailActivity> page = Robolectric.buildActivity(IssueDetailActivity.class, open).setup();
        IssueDetailActivity detail = page.get();
        ListView files = (ListView) detail.findViewById(R.id.issue_resource_list);
        ShadowActivity shadow = shadowOf(detail);
        // A click made right away starts nothing, since the file has not been fetched yet.
        files.performItemClick(null, 0, 0);
        assertNull(shadow.getNextStartedActivity());
        Intent view = null;
        // The click is repeated each round until the download ends and a viewer intent appears,
        // for up to about 4 s.
        for (int i = 0; i < 200 && view == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            files.performItemClick(null, 0, 0);
            view = shadow.getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type follows the file's extension: ".txt" gives "text/plain".
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().getPath().endsWith(".txt"));
        // Its countdown runs until the page is gone.
        page.destroy();
    }
}

/*
 * Opens the Messages tab of a signed-in app and checks a session's long-press menu.
 * openMessagesTab runs StartActivity in startMode 2 up to the main screen, switches to the
 * Messages tab, and runs one MessagePollingService poll so the tab lists its sessions. menu lays
 * out the list, finds a session's row, long-presses it and taps a popup button. The test sticks
 * one session so it moves to the top, then deletes the session P:101:201 and checks it is gone
 * from the fragment, the local database and the stub server's chats.
 */
package com.ixraren.xuetuan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.adapter.MessageListAdapter;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.service.MessagePollingService;
import com.ixraren.xuetuan.student.activity.StartActivity;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MsgTabFragmentTest {

    /**
     * The private session between users 101 and 201.
     */
    private static final String CID = "P:101:201";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        TupoApp.startMode = 1;
        // The database is a singleton, so its contents are cleared for later tests.
        ChatDatabase2.getInstance().reset();
        server.stop();
    }

    private static void settle() throws InterruptedException {
        com.base.async.Background.settle();
    }

    /** The app's start up to the main screen, its Messages tab after a poll. */
    private static MsgTabFragment openMessagesTab() throws InterruptedException {
        TupoApp.startMode = 2;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Same wait as at app start elsewhere: up to 100 rounds of idling and 20 ms sleeps until
        // the main screen's intent appears.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(start).getNextStartedActivity();
        }
        TupoMainActivity main = Robolectric.buildActivity(TupoMainActivity.class, next).setup().get();
        main.findViewById(R.id.tab_msg).performClick();
        // Calls the service's run once so the tab gets sessions, then settles the background work
        // it queued.
        Robolectric.setupService(MessagePollingService.class).run();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgTabFragment) {
                return (MsgTabFragment) f;
            }
        }
        // Null if the main screen has no Messages fragment.
        return null;
    }

    /** Long-presses the session's row and clicks the popup's button (0 delete, 1 stick). */
    private static void menu(MsgTabFragment tab, String cid, int button) throws InterruptedException {
        ListView list = tab.listView.getRefreshableView();
        // Rows exist as child views only after a layout, so the list is measured and laid out at a
        // fixed 480 by 1600 first.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their ViewHolder tag, whose bean sender is the session id.
            if (row.getTag() instanceof MessageListAdapter.ViewHolder
                    && cid.equals(((MessageListAdapter.ViewHolder) row.getTag()).bean.sender)) {
                row.performLongClick();
                ((ViewGroup) tab.popupWindow.getContentView()).getChildAt(button).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row for " + cid);
    }

    @Test
    public void aSessionIsStuckFirstThenDeletedWithItsContact() throws Exception {
        MsgTabFragment tab = openMessagesTab();
        int count = tab.adapter.getCount();
        // Takes the last row's session, or the one before it when that is P:101:201, so the stuck
        // session differs from the one deleted later and starts away from the top; at least two
        // sessions are needed.
        String other = ((ChatMessage) tab.adapter.getItem(count - 1)).sender;
        other = other.equals(CID) ? ((ChatMessage) tab.adapter.getItem(count - 2)).sender : other;
        menu(tab, other, 1);
        // Sticking moves that session to row 0.
        assertEquals(other, ((ChatMessage) tab.adapter.getItem(0)).sender);

        menu(tab, CID, 0);
        assertFalse(tab.sessions.containsKey(CID));
        assertNull(ChatDatabase2.getInstance().getSessions().get(CID));
        // Deleting also removes the session's chat on the server.
        assertNull(server.store.find("chats", "cid", CID));
        assertEquals(count - 1, tab.adapter.getCount());
    }
}

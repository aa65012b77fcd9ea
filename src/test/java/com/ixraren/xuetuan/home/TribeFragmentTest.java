/*
 * Drives the tribe tab of the main screen against a stub server with a signed-in user. It checks
 * the tribe, joined-tribe and post lists the fragment loads, and that deleting the user's own post
 * removes it from both the fragment and the server's store. After each click the test waits on
 * Background.settle so that background requests and their results are done before it asserts.
 * Teardown settles again, stops the server and puts the static TupoApp.startMode back to 1.
 */
package com.ixraren.xuetuan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TribeFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        TupoApp.startMode = 1;
        server.stop();
    }

    private static void settle() throws InterruptedException {
        com.base.async.Background.settle();
    }

    private static TribeFragment openTribeTab(TupoMainActivity main) throws InterruptedException {
        main.findViewById(R.id.tab_tribe).performClick();
        settle();
        // The tribe fragment is taken by position 1 in the fragment manager's list after the tab
        // click; if another fragment sits there, the cast throws ClassCastException.
        return (TribeFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    @Test
    public void listsTribesAndPostsAndRemovesADeletedOwnPost() throws Exception {
        assertTrue(TupoApp.account.isLoggedIn());
        TupoMainActivity main = TupoMainActivityTest.startMain();
        TribeFragment tribe = openTribeTab(main);
        // The sample data gives two tribes, one of which the user has joined, with one topic in
        // it, and two posts.
        assertEquals(2, tribe.tribeList.size());
        assertEquals(1, tribe.joinedTribes.size());
        assertEquals("数学部落", tribe.joinedTribes.get(0).name);
        assertEquals(1, tribe.joinedTribes.get(0).topicsCount);
        assertEquals(2, tribe.posts.size());

        // The newest post (小王's) has no delete; the user's own one has.
        View others = ((android.view.ViewGroup) tribe.getView().findViewById(R.id.post_container)).getChildAt(0);
        others.performLongClick();
        // A long click on another user's post leaves deleteTribeId null, which is how the test
        // sees that no delete was offered; on the user's own post it becomes that post's id, "1".
        assertNull(tribe.deleteTribeId);
        View own = ((android.view.ViewGroup) tribe.getView().findViewById(R.id.post_container)).getChildAt(1);
        own.performLongClick();
        assertEquals("1", tribe.deleteTribeId);
        tribe.menuDialog.findViewById(R.id.delete).performClick();
        settle();

        assertEquals(1, tribe.posts.size());
        assertEquals("2", tribe.posts.get(0).optString("post_id"));
        // Checking the server's store shows the delete request reached the server, not only the
        // local list.
        assertNull(server.store.find("posts", "post_id", 1));
    }
}

/*
 * Tests ChatDatabase2.saveMessages, which stores one session per sender id and reports new unread
 * sessions through a notify list. Each test starts from an empty singleton with user 101 and
 * resets it afterwards. It covers the return value and notify output of repeated saves. It also
 * checks that a partial save keeps sessions it does not name, that it drops groups listed as
 * disabled, and that a full save keeps only the sessions it names.
 */
package com.ixraren.xuetuan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabase2Test {

    @Before
    public void setUp() {
        // User 101 is the middle part of the "P:101:…" session ids used below.
        TupoApp.account.user_id = 101;
        ChatDatabase2.getInstance().clearAllMessages();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        ChatDatabase2.getInstance().reset();
    }

    /**
     * One session row: sender holds the session id, msgId its last time, readState its unread
     * flag, and contactId an empty JSON object.
     */
    static ChatMessage session(String cid, long lastTime, int unread) {
        ChatMessage m = new ChatMessage(1, 1);
        m.sender = cid;
        m.msgId = lastTime;
        m.readState = unread;
        m.contactId = "{}";
        return m;
    }

    static int save(List<ChatMessage> chats, List<Integer> notify, boolean partial, String... disabled) {
        return ChatDatabase2.getInstance().saveMessages(chats, notify, partial, Arrays.asList(disabled));
    }

    @Test
    public void onlyANewerUnreadMessageIsNotified() {
        List<Integer> notify = new ArrayList<Integer>();
        // A full save: only the unread session at index 0 is listed in notify, and the call
        // returns 0.
        assertEquals(0, save(Arrays.asList(session("P:101:201", 10, 1), session("P:101:102", 5, 0)), notify, false));
        assertEquals(Collections.singletonList(0), notify);

        notify.clear();
        // The same session again, unread, with no newer time: it returns 2 and is not notified
        // again; marked read at the same time it returns 1 and stores readState 0.
        assertEquals(2, save(Arrays.asList(session("P:101:201", 10, 1)), notify, true));
        assertEquals(1, save(Arrays.asList(session("P:101:201", 10, 0)), notify, true));
        assertTrue(notify.isEmpty());
        assertEquals(0, ChatDatabase2.getInstance().getSessions().get("P:101:201").readState);
    }

    @Test
    public void aFullSyncDropsSessionsItNoLongerNamesAndDisabledGroupsGo() {
        save(Arrays.asList(session("P:101:201", 10, 0), session("301", 7, 0)), new ArrayList<Integer>(), false);
        // A partial save naming one session leaves the other one stored.
        save(Arrays.asList(session("P:101:201", 11, 0)), new ArrayList<Integer>(), true);
        assertEquals(2, ChatDatabase2.getInstance().getSessions().size());

        // The same partial save with "301" disabled removes that group session.
        save(Arrays.asList(session("P:101:201", 11, 0)), new ArrayList<Integer>(), true, "301");
        assertEquals(1, ChatDatabase2.getInstance().getSessions().size());

        // A full save naming nothing empties the store.
        save(new ArrayList<ChatMessage>(), new ArrayList<Integer>(), false);
        assertTrue(ChatDatabase2.getInstance().getSessions().isEmpty());
    }
}

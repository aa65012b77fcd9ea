/*
 * Robolectric tests of the contact tab: searching and tapping a contact, long-pressing to quit a
 * group, and sending shared text to a picked chat. setUp signs in the sample student and stores
 * two private contacts through ContactDao, so the lists have known rows before the activity is
 * built. tearDown resets ChatDatabase2 so that those rows do not carry over into the next test.
 * Each test locates rows with find, which reads any list whose items are
 * ContactAdapter2.ContactListItem.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ContactAdapter2;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.service.MessagePollingService;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabHostContactActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
        HashMap<String, Contact> contacts = new HashMap<String, Contact>();
        // Each pair is a name and a user id. The contact with id 201 gets the sort name "zhang"
        // and the one with 102 gets "wang".
        for (Object[] c : new Object[][] {{"张学霸", 201}, {"王同学", 102}}) {
            Contact contact = new Contact((String) c[0], null, (Integer) c[1]);
            contact.sortName = (Integer) c[1] == 201 ? "zhang" : "wang";
            contact.channel_type = 1;
            contact.extra_info = "{}";
            // The map is keyed by each contact's cid, so a duplicate cid would replace the earlier
            // contact.
            contacts.put(contact.cid, contact);
        }
        ContactDao.getInstance().saveContacts(contacts, false);
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // The contacts saved in setUp live in ChatDatabase2, which is reset here so that the next
        // test starts empty.
        ChatDatabase2.getInstance().reset();
        server.stop();
    }

    /**
     * Returns the adapter position of the first row whose contact has this name, or -1 when there
     * is none. Rows without a contact are skipped. Callers pass the result as both position and id
     * when they click.
     */
    static int find(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Contact c = ((ContactAdapter2.ContactListItem) list.getAdapter().getItem(i)).contact;
            if (c != null && name.equals(c.name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void searchThenTapOpensTheChat() {
        TabHostContactActivity a = Robolectric.buildActivity(TabHostContactActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search)).setText("王");
        // Idling the main looper lets the typed text filter the search list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView search = (ListView) a.findViewById(R.id.search_list);
        // Searching for "王" keeps 王同学 and drops 张学霸.
        assertEquals(-1, find(search, "张学霸"));
        int row = find(search, "王同学");
        search.performItemClick(null, row, row);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the private-chat cid "P:101:102".
        assertEquals("P:101:102", ((Contact) chat.getParcelableExtra("contact")).cid);
    }

    @Test
    public void longPressQuitsAGroup() throws Exception {
        // One run of the polling service stores the group before the page loads its list.
        Robolectric.setupService(MessagePollingService.class).run(); // stores the joined group 301
        TabHostContactActivity a = Robolectric.buildActivity(TabHostContactActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.contact_list);
        int row = find(list, "初一数学团");
        // The long-press listener is called directly, and then the page's confirmDialog is
        // accepted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        a.confirmDialog.findViewById(R.id.ok).performClick();
        // The row disappears only after the server answers, so the test polls and then checks that
        // member 101 has left group 301 on the server.
        ChatActivityTest.waitFor(() -> find(list, "初一数学团") < 0);
        assertFalse(server.store.xuetuan("301").getJSONArray("members").contains(101));
    }

    @Test
    public void sharedTextReachesThePickedChat() throws Exception {
        // share_items carries the text in its fourth slot and null in the first three.
        Intent intent = new Intent(TupoApp.appContext, TabHostContactActivity.class)
                .putExtra("share_code", 8).putExtra("share_items", new String[] {null, null, null, "看这题"});
        TabHostContactActivity a = Robolectric.buildActivity(TabHostContactActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.contact_list);
        int row = find(list, "张学霸");
        list.performItemClick(null, row, row);
        // Tapping the contact brings up the page's dialog, and its OK button sends the text.
        a.dialog.findViewById(R.id.ok).performClick();
        ChatActivityTest.waitFor(() -> {
            // Polls the stored private chat with 张学霸 until its newest message is the shared text.
            JSONArray m = server.store.find("chats", "cid", "P:101:201").getJSONArray("messages");
            return "看这题".equals(m.getJSONObject(m.size() - 1).getString("text"));
        });
        // The page then shows its dialog, and cancelling it finishes the page with result code
        // 200.
        ChatActivityTest.waitFor(() -> a.dialog.isShowing());
        a.dialog.findViewById(R.id.cancel).performClick();
        assertEquals(200, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}

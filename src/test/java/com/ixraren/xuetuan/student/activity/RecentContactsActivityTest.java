/*
 * Saves two contacts straight into the contact database: a teacher (userType 2, chatType 11) and a
 * student (userType 1, chatType 10). It then opens RecentContactsActivity, clicks list position 1
 * and expects RESULT_OK with the teacher's id and name under tutor and tutor_name.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecentContactsActivityTest {

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // The contact database is a singleton, so the rows saved here are cleared before the next
        // test.
        ChatDatabase2.getInstance().reset();
    }

    @Test
    public void onlyTeachersArePickedAndThePickIsReturned() throws Exception {
        StubServer server = TupoMainActivityTest.startSignedIn();
        // Only the signed-in setup is used, and the page works from the saved contacts with no
        // server running.
        server.stop();
        HashMap<String, Contact> contacts = new HashMap<String, Contact>();
        for (Object[] c : new Object[][] {{"张学霸", 201, 2}, {"王同学", 102, 1}}) {
            Contact contact = new Contact((String) c[0], null, (Integer) c[1]);
            contact.sortName = (String) c[0];
            contact.userType = (Integer) c[2];
            // Teacher 201 gets 11 and student 102 gets 10.
            contact.chatType = (Integer) c[2] == 2 ? 11 : 10;
            contact.extra_info = "{\"good_review\":9,\"school\":\"北京大学\",\"education\":\"本科\","
                    + "\"profession\":\"数学\",\"last_chat_time\":1,\"membership\":0}";
            contacts.put(contact.cid, contact);
        }
        ContactDao.getInstance().saveContacts(contacts, false);

        RecentContactsActivity a = Robolectric.buildActivity(RecentContactsActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 with id 1; the result below shows it is the teacher's row.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(201, shadowOf(a).getResultIntent().getIntExtra("tutor", 0));
        assertEquals("张学霸", shadowOf(a).getResultIntent().getStringExtra("tutor_name"));
    }
}

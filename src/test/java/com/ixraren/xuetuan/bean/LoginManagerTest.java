/*
 * Feeds LoginManager.updateFromJson a student reply, a tutor reply and a student reply missing a
 * field, then checks the manager's fields and the static TupoApp state it updates. setUp puts
 * TupoApp.userType back to student and makes a new manager before each test, because the tutor
 * reply switches that static value to 2.
 */
package com.ixraren.xuetuan.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixraren.xuetuan.activity.TupoApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private LoginManager account;

    @Before
    public void setUp() {
        // A static value shared by all tests; the tutor test leaves it at 2.
        TupoApp.userType = LoginManager.TYPE_STUDENT;
        account = new LoginManager();
    }

    private static JSONObject student() throws JSONException {
        // A complete student reply (utype 1) with user_id 9 and membership 1.
        return new JSONObject("{\"utype\":1,\"first_name\":\"Mei\",\"last_name\":\"Li\",\"nickname\":\"mm\","
                + "\"sign_text\":\"study\",\"school2\":\"No.2\",\"mobile\":\"13900000000\",\"photo\":\"p.png\","
                + "\"email\":\"\",\"name\":\"Li Mei\",\"user_type\":1,\"showname\":0,\"province\":31,\"user_id\":9,"
                + "\"grade\":10,\"city\":2,\"sex\":1,\"membership\":1}");
    }

    @Test
    public void aStudentReplyFillsTheStudentProfile() throws Exception {
        account.updateFromJson(student());
        assertTrue(account.isLoggedIn());
        assertEquals(9, account.user_id);
        // The numeric user_id 9 is also published as the string "9" in TupoApp.currentUserId.
        assertEquals("9", TupoApp.currentUserId);
        assertEquals("Li Mei", account.studentInfo.name);
        // The numeric province 31 is kept as the string "31"; the reply has no level key, so the
        // asserted level 2 is computed by the manager.
        assertEquals("31", account.studentInfo.province);
        assertEquals(2, account.studentInfo.level);
        assertTrue(account.isMembership());
        assertFalse(account.isFirstSignup());
    }

    @Test
    public void aTutorReplySwitchesToTheTutorProfile() throws Exception {
        // A tutor reply (utype 2); label takes name "Wang" and grade takes
        // total_of_sloved_question 12, the only field with that value.
        account.updateFromJson(new JSONObject("{\"utype\":2,\"bad_review\":1,\"education\":\"MSc\",\"general_review\":2,"
                + "\"good_review\":30,\"level\":4,\"name\":\"Wang\",\"online_price\":1.5,\"photo\":\"w.png\","
                + "\"profession\":\"math\",\"school\":\"PKU\",\"sign_text\":\"go\",\"total_of_sloved_question\":12,"
                + "\"total_seconds_of_lesson\":3600,\"user_id\":77}"));
        assertEquals(2, TupoApp.userType);
        // Switching to the tutor profile leaves studentInfo null.
        assertNull(account.studentInfo);
        assertEquals(77, account.user_id);
        assertEquals("Wang", account.tutorInfo.label);
        assertEquals(12, account.tutorInfo.grade);
        // This reply has no membership key, and the check expects no membership.
        assertFalse(account.isMembership());
    }

    @Test
    public void aReplyMissingARequiredFieldLeavesTheUserSignedOut() throws Exception {
        JSONObject reply = student();
        reply.remove("nickname");
        // A missing required field raises JSONException; the catch also lets the test go on if
        // nothing is thrown, and only the state afterwards is checked.
        try {
            account.updateFromJson(reply);
        } catch (JSONException expected) {
        }
        // The partly read reply must not leave a signed-in user or the user id from the reply.
        assertFalse(account.isLoggedIn());
        assertEquals(0, account.user_id);
    }
}

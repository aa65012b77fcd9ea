/*
 * Tests editing a student's own profile against a signed-in stub server. The home page opens the
 * edit page for a result, and the edit page saves nickname, sign and grade to the server and
 * finishes. The home page gets the result and reloads, showing the new values.
 */
package com.ixraren.xuetuan.activity;

import static com.ixraren.xuetuan.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void editedProfileShowsOnTheHomePage() throws Exception {
        // With no "user_id" extra, the page shows the signed-in student.
        StudentDetailActivity home = Robolectric.buildActivity(StudentDetailActivity.class).setup().get();
        TextView name = (TextView) home.findViewById(R.id.student_name);
        waitFor(() -> "小李".equals(name.getText().toString()));

        home.findViewById(R.id.name_right).performClick();
        // The edit intent is kept so the result can be delivered back under the same request.
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        ModifyStudentInfoActivity modify = Robolectric.buildActivity(ModifyStudentInfoActivity.class, edit).setup().get();
        EditText nickname = (EditText) modify.findViewById(R.id.edit_nickname);
        waitFor(() -> "小李".equals(nickname.getText().toString()));
        nickname.setText("李小同");
        ((EditText) modify.findViewById(R.id.edit_sign)).setText("天天向上");
        modify.findViewById(R.id.grade_text).performClick();
        AlertDialog grades = (AlertDialog) ShadowDialog.getLatestDialog();
        // The grade picker is an AlertDialog, and its row 2 is clicked.
        shadowOf(grades.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        modify.findViewById(R.id.name_right).performClick();
        waitFor(() -> modify.isFinishing());
        // Row 2 is stored as grade 9.
        assertEquals(9, server.store.user(101).getIntValue("grade"));

        // The separately built activities are not linked, so the edit page's result code is handed
        // to the home page by hand, which makes it reload.
        shadowOf(home).receiveResult(edit, shadowOf(modify).getResultCode(), null);
        waitFor(() -> "李小同".equals(name.getText().toString()));
        assertEquals("天天向上", ((TextView) home.findViewById(R.id.student_sign)).getText().toString());
        // The info line shows the label for the new grade.
        assertTrue(((TextView) home.findViewById(R.id.student_info)).getText().toString().contains("初三"));
    }
}

/*
 * Drives the student question flow end to end under Robolectric against a StubServer. The question
 * text is typed, a subject and tag are picked in SelectKemuActivity, and a picture comes back from
 * the album picker. Submitting must then finish the screen with RESULT_OK. The test checks both
 * the question stored on the server and the student question list as the app's own request and
 * parser read it. Results of the child screens are handed back by hand with receiveResult, since
 * Robolectric starts no real activity for startActivityForResult.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubmitIssueActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
        assertTrue(TupoApp.account.isLoggedIn());
        // DataCache gets the server's config as an org.json object built from the fastjson text,
        // so the screens read the same config the server holds.
        DataCache.getInstance().putConfig(new JSONObject(server.store.db.getJSONObject("config").toJSONString()));
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void aQuestionWithSubjectTagAndPictureIsAsked() throws Exception {
        SubmitIssueActivity submit = Robolectric.buildActivity(SubmitIssueActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(submit);
        ((EditText) submit.findViewById(R.id.issue_edit)).setText("为什么船能浮起来");

        // Subject 物理 and its tag 难题.
        submit.findViewById(R.id.issue_subject).performClick();
        // The click only records the intent, and SelectKemuActivity is then built from that intent
        // so it sees the extras the submit screen sent.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        SelectKemuActivity kemu = Robolectric.buildActivity(SelectKemuActivity.class, pick.intent).setup().get();
        // Runs the main looper's pending work so both grids have their child views before
        // getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        GridView subjects = (GridView) kemu.findViewById(R.id.grid_kemu);
        // Position 1 in the subject grid and position 1 in its tag grid are what make the stored
        // question read subject_id 1002 and tags 10021 below.
        subjects.performItemClick(subjects.getChildAt(1), 1, 1);
        GridView tags = (GridView) kemu.findViewById(R.id.grid_kemu_tag);
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        kemu.findViewById(R.id.complete_btn).performClick();
        assertEquals(200, shadowOf(kemu).getResultCode());
        // Hands the picker's result back to the submit screen with the request intent it started,
        // using the code 200 that the picker set.
        shadow.receiveResult(pick.intent, 200, shadowOf(kemu).getResultIntent());

        // A picture from the album (the document picker, request 16).
        submit.findViewById(R.id.issue_photo).performClick();
        submit.photoDialog.findViewById(R.id.issue_album).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(16, album.requestCode);
        File picture = new File(submit.getCacheDir(), "float.png");
        // Three bytes are enough, because the file only has to exist and be readable as the picked
        // picture.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        submit.findViewById(R.id.bt_name_right).performClick();
        // Polls up to 200 times with 20 ms sleeps, about 4 s, letting background replies reach the
        // main thread until the screen finishes.
        for (int i = 0; i < 200 && !submit.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        com.alibaba.fastjson.JSONObject asked = server.store.find("questions", "text", "为什么船能浮起来");
        assertEquals("1002", asked.getString("subject_id"));
        assertEquals("10021", asked.getString("tags"));

        // My questions, waiting page: the new one with its picture.
        ApiEvent mine = RequestBuilder.create(0, ApiConfig.studentQuestionListUrl, 1, null)
                .send("type", 0, "offset", 0, "limit", 10).get();
        IssueDetailBean first = ResponseParser.parseQuestions(mine.response.raw).get(0);
        assertEquals("为什么船能浮起来", first.text);
        // The local file is float.png, yet the stored attachment is expected to be an image whose
        // URL ends in .jpg.
        assertTrue(first.attachs.get(0).isImage && first.attachs.get(0).url.endsWith(".jpg"));
    }
}

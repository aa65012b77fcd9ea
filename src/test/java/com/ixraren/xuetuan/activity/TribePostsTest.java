/*
 * Robolectric test of a tribe's posts, from writing to deletion, switching accounts between steps
 * with XuetuanDetailActivityTest.login. The author writes a post with a picture in
 * PostTieziActivity and sees it at the top of the tribe page. A second account opens the post in
 * TieziDetailActivity, comments with text and with a camera picture, and reports it. The author
 * then deletes it from a freshly opened tribe page, and every step waits with
 * XuetuanDetailActivityTest.await because the server's replies arrive on worker threads.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TribePostsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /**
     * Opens tribe "1" and polls until its data has loaded, so callers can read the adapter right
     * away.
     */
    private TribeDetailsActivity openTribe() throws Exception {
        TribeDetailsActivity tribe = Robolectric.buildActivity(TribeDetailsActivity.class,
                new Intent().putExtra("tribe_id", "1")).setup().get();
        XuetuanDetailActivityTest.await(() -> tribe.dataLoaded);
        return tribe;
    }

    @Test
    public void aPostIsWrittenWithAPictureCommentedReportedAndDeleted() throws Exception {
        XuetuanDetailActivityTest.login("13800000001", "123456");
        TribeDetailsActivity tribe = openTribe();
        // Tribe 1 starts with a single post.
        assertEquals(1, tribe.adapter.getCount());
        tribe.findViewById(R.id.name_right).performClick();
        // The form is built from the intent the tribe page started, so it receives the same extras
        // as a real launch.
        PostTieziActivity form = Robolectric.buildActivity(PostTieziActivity.class,
                shadowOf(tribe).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.title)).setText("今天的作业");
        ((EditText) form.findViewById(R.id.content)).setText("第三题怎么做");
        File picture = new File(form.getCacheDir(), "picked.png");
        // A three-byte file serves as the picked picture, and the form receives it as a file Uri
        // through onActivityResult.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        form.onActivityResult(16, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The image list fills after the result is handled, so the test waits for one entry before
        // submitting.
        XuetuanDetailActivityTest.await(() -> form.images.size() == 1);
        form.findViewById(R.id.name_right).performClick();
        XuetuanDetailActivityTest.await(form::isFinishing);
        // The tribe page hears "tribe.post.changed" and shows the new post first.
        XuetuanDetailActivityTest.await(() -> tribe.adapter.getCount() == 2);
        assertEquals("今天的作业", tribe.adapter.posts.get(0).title);
        assertEquals(1, tribe.adapter.posts.get(0).images.size());
        // The new post's id is kept so that another account can open it and the store can be
        // searched for it.
        String postId = tribe.adapter.posts.get(0).tiezi.tieziId;

        // The second account signs in; its user id 102 is expected in the reports later on.
        XuetuanDetailActivityTest.login("13800000002", "123456");
        TieziDetailActivity post = Robolectric.buildActivity(TieziDetailActivity.class,
                new Intent().putExtra("tiezi_id", postId)).setup().get();
        XuetuanDetailActivityTest.await(() -> post.post != null);
        post.commentEdit.setText("先求导");
        post.findViewById(R.id.send).performClick();
        XuetuanDetailActivityTest.await(() -> post.replies.size() == 1);
        assertEquals("先求导", post.replies.get(0).text);
        // The camera hands its picture back as a bitmap; it is uploaded and sent as a comment.
        post.findViewById(R.id.picture).performClick();
        // The picture dialog's take-photo choice starts the camera, and its result is delivered by
        // hand with a 2×2 bitmap under "data".
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        XuetuanDetailActivityTest.await(() -> post.replies.size() == 2);
        // One of the two replies must be the picture, which is shown as "[图片]".
        assertTrue((post.replies.get(0).text + post.replies.get(1).text).contains("[图片]"));
        post.reportListener.onClick(null);
        JSONObject stored = server.store.find("posts", "post_id", postId);
        // stored is looked up once, so this wait relies on the server adding the reports to that
        // same object.
        XuetuanDetailActivityTest.await(() -> stored.getJSONArray("reports") != null);
        assertTrue(stored.getJSONArray("reports").contains(102));

        XuetuanDetailActivityTest.login("13800000001", "123456");
        TribeDetailsActivity mine = openTribe();
        // The first row's view is built with a new parent to reach its delete button. The latest
        // dialog is then the confirmation.
        mine.adapter.getView(0, null, new FrameLayout(mine)).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        XuetuanDetailActivityTest.await(() -> mine.adapter.getCount() == 1);
        // Once deleted, the post is gone from the server's store as well.
        assertEquals(null, server.store.find("posts", "post_id", postId));
    }
}

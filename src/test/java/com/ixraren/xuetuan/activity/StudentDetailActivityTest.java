package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudentDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StudentDetailActivity open(String userId) throws Exception {
        Intent intent = new Intent().putExtra("user_id", userId).putExtra("nick_name", "小李");
        StudentDetailActivity page = Robolectric.buildActivity(StudentDetailActivity.class, intent).setup().get();
        XuetuanDetailActivityTest.await(() -> page.profile != null);
        return page;
    }

    @Test
    public void anotherUserSeesTheProfileAndTheirGroups() throws Exception {
        XuetuanDetailActivityTest.login("13800000002", "123456");
        StudentDetailActivity page = open("101");
        assertEquals("李同学", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.bt_right).getVisibility());
        TextView groups = (TextView) page.findViewById(R.id.xuetuan_more);
        assertEquals("Ta的学团（1）", groups.getText().toString());

        groups.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(JoinedXuetuanListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("user_id"));
    }

    @Test
    public void aPickedPictureBecomesTheOwnAvatar() throws Exception {
        XuetuanDetailActivityTest.login("13800000001", "123456");
        StudentDetailActivity page = open("101");
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_right).getVisibility());

        // What the album pick (request 16) hands back.
        File picture = new File(page.getCacheDir(), "picked.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        page.onActivityResult(16, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        XuetuanDetailActivityTest.await(() -> page.profile.photo.endsWith(".jpg"));
        assertTrue(page.profile.photo, page.profile.photo.startsWith("http://image.static.cdn.example/avatar/"));
        assertEquals(page.profile.photo, server.store.user(101).getString("photo"));
    }
}

package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixraren.wenba.activity.WenbaMainActivity;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.parser.RequestBuilder;

import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ChatDatabase2.getInstance().reset();
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    static ChatActivity open(Contact contact) {
        Intent intent = new Intent(TupoApp.appContext, ChatActivity.class).putExtra("contact", contact);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static ChatRecord last(ChatActivity a) {
        ChatRecord r = null;
        for (ChatRecord x : a.records.values()) {
            r = x;
        }
        return r;
    }

    static void type(ChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.chat_input_text)).setText(text);
        a.findViewById(R.id.chat_input_send).performClick();
    }

    @Test
    public void chatShowsThePulledHistoryAndSendsText() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1);
        assertEquals("有问题可以问我", last(a).text);
        assertEquals(View.GONE, a.findViewById(R.id.chat_title_control).getVisibility());

        type(a, "你好");
        waitFor(() -> last(a).local_status == ChatRecord.LOCAL_STATUS_SENDOK);
        JSONArray msgs = server.store.find("chats", "cid", "P:101:201").getJSONArray("messages");
        JSONObject sent = msgs.getJSONObject(msgs.size() - 1);
        assertEquals("你好", sent.getString("text"));
        assertEquals(101, sent.getIntValue("sender_id"));
        assertEquals(2, a.records.size());
    }

    @Test
    public void failedSendIsMarkedFailed() throws Exception {
        final ChatActivity a = open(new Contact("王同学", null, 102));
        server.stop();
        type(a, "在吗");
        waitFor(() -> last(a).local_status == ChatRecord.LOCAL_STATUS_SENDFAIL);
        assertEquals("在吗", last(a).text);
        assertEquals(a.getString(R.string.chat_send_failed),
                ((TextView) a.listView.getAdapter().getView(0, null, a.listView)
                        .findViewById(R.id.chat_record_status)).getText().toString());
    }

    @Test
    public void aRecordIsFavouritedFromItsMenu() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1 && a.listView.getChildCount() == 1);
        a.listView.getChildAt(0).performLongClick();
        ((ViewGroup) a.popupWindow.getContentView()).getChildAt(2).performClick();
        waitFor(() -> server.store.find("favourites", "text", "有问题可以问我") != null);
        JSONObject f = server.store.find("favourites", "text", "有问题可以问我");
        assertEquals(1, f.getIntValue("shoucang_type"));
        assertEquals(201, f.getIntValue("sender_id"));
        assertEquals(101, f.getIntValue("user_id"));
    }

    @Test
    public void aRecordIsForwardedThroughTheContactsScreen() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1 && a.listView.getChildCount() == 1);
        a.listView.getChildAt(0).performLongClick();
        ((ViewGroup) a.popupWindow.getContentView()).getChildAt(1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.ixraren.xuetuan.activity.TabHostContactActivity", pick.getComponent().getClassName());
        assertEquals(8, pick.getIntExtra("share_code", 0));
        assertEquals("有问题可以问我", pick.getStringArrayExtra("share_items")[3]);
    }

    @Test
    public void aPicturePickedFromTheGalleryIsUploadedAndSent() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1);
        a.findViewById(R.id.chat_input_more).performClick();
        a.findViewById(R.id.chat_input_more).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture lies in the media store; the gallery hands back its content Uri.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0077.png");
        Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = a.getContentResolver().openOutputStream(picked)) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> last(a).local_status == ChatRecord.LOCAL_STATUS_SENDOK);
        JSONArray msgs = server.store.find("chats", "cid", "P:101:201").getJSONArray("messages");
        JSONObject sent = msgs.getJSONObject(msgs.size() - 1);
        assertEquals(2, sent.getIntValue("type"));
        assertTrue(sent.getString("blob_url"), sent.getString("blob_url").startsWith("http://image.static.cdn.example/chat/"));
        assertTrue(sent.getString("blob_url"), sent.getString("blob_url").endsWith(".png"));
        assertEquals(sent.getString("blob_url"), last(a).blob_url);
    }

    /** 102 joins group 301 from its page, after 101 read the group on the same device. */
    @Test
    public void aGroupJoinedOnASharedDeviceShowsItsHistoryAndItsTitleOpensTheEntrances() throws Exception {
        Contact group = new Contact("初一数学团", "301", 201);
        group.channel_type = Contact.CT_XUETUAN;
        final ChatActivity read = open(group);
        waitFor(() -> read.records.size() == 1);
        XuetuanDetailActivityTest.login("13800000002", "123456");
        XuetuanDetailActivity page = Robolectric.buildActivity(XuetuanDetailActivity.class,
                new Intent().putExtra("channel_id", "301")).setup().get();
        waitFor(() -> page.detail != null);
        page.findViewById(R.id.join_btn).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        final ChatActivity a = Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The pull starts from 102's own last pull, not from 101's.
        waitFor(() -> a.records.size() == 1);
        assertEquals("今晚上课", last(a).text);

        View title = a.findViewById(R.id.chat_title_control);
        View entrance = a.findViewById(R.id.chat_entrance);
        assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());
        assertEquals("初一数学团", ((TextView) title.findViewById(R.id.chat_title)).getText().toString());
        title.performClick();
        assertEquals(View.VISIBLE, entrance.getVisibility());
        GridView grid = (GridView) entrance.findViewById(R.id.grid_view);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent forum = shadowOf(a).getNextStartedActivity();
        assertEquals(WenbaMainActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("1", forum.getStringExtra("forum_id"));
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(ScheduleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(XuetuanDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("301", card.getStringExtra("channel_id"));
        title.performClick();
        assertEquals(View.GONE, entrance.getVisibility());
    }
}

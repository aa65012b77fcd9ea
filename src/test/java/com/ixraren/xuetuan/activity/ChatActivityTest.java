package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.parser.RequestBuilder;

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
        com.base.async.Background.settle();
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
    public void aPictureIsUploadedAndSent() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1);
        java.io.File photo = new java.io.File(TupoApp.appContext.getCacheDir(), "photo.png");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        a.sendImage(photo.getPath(), "");
        waitFor(() -> last(a).local_status == ChatRecord.LOCAL_STATUS_SENDOK);
        JSONArray msgs = server.store.find("chats", "cid", "P:101:201").getJSONArray("messages");
        JSONObject sent = msgs.getJSONObject(msgs.size() - 1);
        assertEquals(2, sent.getIntValue("type"));
        assertTrue(sent.getString("blob_url"), sent.getString("blob_url").startsWith("http://image.static.cdn.example/chat/"));
        assertEquals(sent.getString("blob_url"), last(a).blob_url);
    }
}

/*
 * Drives the chat screen under Robolectric against a local server that each test starts with an
 * account signed in, then checks what the screen shows and what reaches the server's store. The
 * helpers open a chat for a contact, send typed text, pick a gallery picture, add messages to the
 * server's stored chat before the screen opens, and measure where a view lies in a laid-out row.
 * Sends, pulls and uploads finish off the main thread, so each test polls with waitFor, which
 * idles the main looper between checks. tearDown settles background work before the chat database
 * is reset and the server stops.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixraren.wenba.activity.WenbaMainActivity;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;

import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Its store holds the chats and favourites that the assertions read, such as the chat keyed
     * "P:101:201" between the signed-in account 101 and contact 201.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        // Runs before the reset and the stop, so work the test left running is dealt with while
        // the database and the server it may still use are there.
        com.base.async.Background.settle();
        ChatDatabase2.getInstance().reset();
        server.stop();
    }

    /**
     * Polls up to 250 times, idling the main looper so posted callbacks run and sleeping 20 ms
     * between tries, about five seconds of sleep in all. The condition is checked once more at the
     * end, and a false result fails the test with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    static ChatActivity open(Contact contact) {
        // The contact is the only input, passed as the "contact" extra; setup() takes the activity
        // through create, start and resume, so its views can be found and clicked at once.
        Intent intent = new Intent(TupoApp.appContext, ChatActivity.class).putExtra("contact", contact);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static ChatRecord last(ChatActivity a) {
        ChatRecord r = null;
        // Walks the whole map and keeps the final value, so the result is the last record in the
        // map's iteration order, or null when the map is empty.
        for (ChatRecord x : a.records.values()) {
            r = x;
        }
        return r;
    }

    /**
     * Fills the input and clicks send without waiting, so callers poll afterwards for the record's
     * status.
     */
    static void type(ChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.chat_input_text)).setText(text);
        a.findViewById(R.id.chat_input_send).performClick();
    }

    @Test
    public void chatShowsThePulledHistoryAndSendsText() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        // The chat with contact 201 already holds one message on the server, so one record means
        // the pulled history has arrived.
        waitFor(() -> a.records.size() == 1);
        assertEquals("有问题可以问我", last(a).text);
        assertEquals(View.GONE, a.findViewById(R.id.chat_title_control).getVisibility());

        type(a, "你好");
        // The sent record's status reaches sent-ok only after the server answers, so the store is
        // read after this wait.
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
        // Stopping the server after the screen opens makes the send fail, so its record ends in
        // the failed status instead.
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
        // Waiting on the child count as well means the row is laid out, since the long press needs
        // a real child view.
        waitFor(() -> a.records.size() == 1 && a.listView.getChildCount() == 1);
        // The long press opens popupWindow; in its content, child 2 is the favourite action as
        // this test uses it.
        a.listView.getChildAt(0).performLongClick();
        ((ViewGroup) a.popupWindow.getContentView()).getChildAt(2).performClick();
        waitFor(() -> server.store.find("favourites", "text", "有问题可以问我") != null);
        JSONObject f = server.store.find("favourites", "text", "有问题可以问我");
        assertEquals(1, f.getIntValue("shoucang_type"));
        assertEquals(201, f.getIntValue("sender_id"));
        assertEquals(101, f.getIntValue("user_id"));
    }

    /** A shared course's extra_info, with every key that ShareCourseExtra reads. */
    private static final String COURSE = Store.obj("title", "有理数", "leader_name", "张学霸", "leader_school", "",
            "desc", "", "course_id", 401, "photo", "", "time_str", "").toJSONString();

    /** Adds records (sender, type, text, blob_url, extra_info) after the chat's first one. */
    private void addRecords(Object[]... records) {
        // Appends to the same JSON array the server serves for this chat, so a chat opened
        // afterwards pulls these records with its history.
        JSONArray msgs = server.store.find("chats", "cid", "P:101:201").getJSONArray("messages");
        // Each record takes the next timestamp after the first message and a uuid built from it,
        // so it sorts after that message and shares no id; with a first timestamp of 1000, two
        // records get 1001 and 1002, uuids r1001 and r1002.
        long t = msgs.getJSONObject(0).getLongValue("timestamp");
        for (Object[] r : records) {
            msgs.add(Store.obj("uuid", "r" + (++t), "timestamp", t, "sender_id", r[0], "type", r[1], "text", r[2],
                    "blob_url", r[3], "extra_info", r[4]));
        }
    }

    /** Where the view with the id lies in the row, the row laid out 480 wide. */
    private static Rect box(View row, int id) {
        // The width is fixed at exactly 480 px and the height is left unspecified, so the row
        // takes the height its content needs.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        View v = row.findViewById(id);
        // Starts from the view's own bounds; the next call shifts them by each parent's offset up
        // to the row, which must be a ViewGroup.
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(v, r);
        return r;
    }

    @Test
    public void recordsAreDrawnByTheirKind() throws Exception {
        // Three records follow the seeded one: an own text with a bracketed emoticon code, a
        // picture from 201 served by the test server's blob path, and a shared course of type 111
        // whose extra_info is COURSE.
        addRecords(new Object[] {101, 1, "好的[微笑]", "", ""},
                new Object[] {201, 2, "", "http://127.0.0.1:" + server.port() + "/blobs/401/pic.png", ""},
                new Object[] {201, 111, "", "", COURSE});
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 4);
        ListView list = a.listView;
        // Position 0 is the seeded message from 201 and position 1 the own text; a null convert
        // view makes getView inflate a fresh row each time.
        View others = list.getAdapter().getView(0, null, list);
        View own = list.getAdapter().getView(1, null, list);
        // Others' records stand left under their name and photo, one's own on the right.
        assertEquals("张学霸", ((TextView) others.findViewById(R.id.chat_record_name)).getText().toString());
        assertEquals(View.VISIBLE, others.findViewById(R.id.chat_record_photo).getVisibility());
        // 240 is half of the 480 width that box lays out, so the other's text stays in the left
        // half and one's own in the right.
        assertTrue(box(others, R.id.chat_record_text).right < 240);
        assertTrue(box(own, R.id.chat_record_text).left > 240);
        assertNull(own.findViewById(R.id.chat_record_name));
        Spanned text = (Spanned) ((TextView) own.findViewById(R.id.chat_record_text)).getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        View picture = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, picture.findViewById(R.id.chat_record_text).getVisibility());
        Rect image = box(picture, R.id.chat_record_image);
        // The bound is 160 dp turned into pixels by the display density; at a density of 1.5 that
        // is 240 px.
        assertTrue(image.height() > 0 && image.height() <= 160 * a.getResources().getDisplayMetrics().density);
        assertEquals("有理数", ((TextView) list.getAdapter().getView(3, null, list)
                .findViewById(R.id.chat_record_text)).getText().toString());
    }

    @Test
    public void aSharedCourseAndPostOpenFromTheirMenu() throws Exception {
        addRecords(new Object[] {201, 111, "", "", COURSE},
                new Object[] {101, 121, "", "", Store.obj("title", "求助一道题", "post_id", "1").toJSONString()});
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 3 && a.listView.getChildCount() == 3);
        a.listView.getChildAt(1).performLongClick();
        ((ViewGroup) a.popupWindow.getContentView()).getChildAt(0).performClick();
        // The course opens with course_id as a string, though COURSE stores it as the number 401.
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(CoursePlaybackActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("401", course.getStringExtra("course_id"));
        a.listView.getChildAt(2).performLongClick();
        ((ViewGroup) a.popupWindow.getContentView()).getChildAt(0).performClick();
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(TieziDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("tiezi_id"));
    }

    @Test
    public void aRecordIsForwardedThroughTheContactsScreen() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1 && a.listView.getChildCount() == 1);
        a.listView.getChildAt(0).performLongClick();
        ((ViewGroup) a.popupWindow.getContentView()).getChildAt(1).performClick();
        // Forwarding starts the contacts screen for a result, not a plain start, which is why
        // getNextStartedActivityForResult is read.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.ixraren.xuetuan.activity.TabHostContactActivity", pick.getComponent().getClassName());
        assertEquals(8, pick.getIntExtra("share_code", 0));
        assertEquals("有问题可以问我", pick.getStringArrayExtra("share_items")[3]);
    }

    /** Taps 更多 twice (the gallery) and hands back a picture that lies in the media store as its content Uri. */
    static void pickPicture(Activity a, String name) throws Exception {
        a.findViewById(R.id.chat_input_more).performClick();
        a.findViewById(R.id.chat_input_more).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The picture goes into Robolectric's media store under the given display name, so the
        // screen can resolve it through the content resolver.
        Uri picked = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = a.getContentResolver().openOutputStream(picked)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Hands the pick back as RESULT_OK with the Uri as its data, which sets off the upload and
        // the send.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void aPicturePickedFromTheGalleryIsUploadedAndSent() throws Exception {
        final ChatActivity a = open(new Contact("张学霸", null, 201));
        waitFor(() -> a.records.size() == 1);
        pickPicture(a, "IMG_0077.png");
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
        // A group contact: the second argument is the group id "301", and channel_type marks the
        // chat as a group.
        Contact group = new Contact("初一数学团", "301", 201);
        group.channel_type = Contact.CT_XUETUAN;
        final ChatActivity read = open(group);
        // Account 101 reads the group first, so the device already holds that account's pull state
        // for the group.
        waitFor(() -> read.records.size() == 1);
        XuetuanDetailActivityTest.login("13800000002", "123456");
        XuetuanDetailActivity page = Robolectric.buildActivity(XuetuanDetailActivity.class,
                new Intent().putExtra("channel_id", "301")).setup().get();
        waitFor(() -> page.detail != null);
        page.findViewById(R.id.join_btn).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Joining starts the chat screen; the started intent is built into a ChatActivity for the
        // joined account.
        final ChatActivity a = Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The pull starts from 102's own last pull, not from 101's.
        waitFor(() -> a.records.size() == 1);
        assertEquals("今晚上课", last(a).text);

        View title = a.findViewById(R.id.chat_title_control);
        View entrance = a.findViewById(R.id.chat_entrance);
        assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());
        assertEquals("初一数学团", ((TextView) title.findViewById(R.id.chat_title)).getText().toString());
        // Tapping the title toggles the entrance panel; the last step taps it again to hide it.
        title.performClick();
        assertEquals(View.VISIBLE, entrance.getVisibility());
        GridView grid = (GridView) entrance.findViewById(R.id.grid_view);
        // Grid item 0 opens the forum with forum_id "1", item 1 the schedule, and item 2 the
        // group's own detail page for channel 301.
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

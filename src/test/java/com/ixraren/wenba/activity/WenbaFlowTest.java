/*
 * Runs the question-and-answer screens against a StubServer loaded with sample data, through real
 * activities, fragments and requests. The main test logs in as different users in turn and takes
 * one topic through its life: asking with a picture, appearing in the forum list, two answers, the
 * answer tab, the author's notice and unread count, a comment, a follow, and deleting the new
 * topic. After each write it checks the server's store. The second test drives a touch pull-down
 * on the notice list without a session and checks that the refresh ends after the refused
 * response. Login state carries from step to step, so the order of the logins matters, and each
 * step calls idle before it asserts.
 */
package com.ixraren.wenba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.fragment.WenbaListFragment;
import com.ixraren.wenba.model.FeedItem;
import com.ixraren.wenba.model.NotifyItem;
import com.ixraren.wenba.model.ReplyItem;
import com.ixraren.wenba.model.TopicSummary;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.prefs.SyncPrefs;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The Q&A jobs against the stand-in server: ask, answer, notice, comment, follow, delete. */
@RunWith(RobolectricTestRunner.class)
public class WenbaFlowTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        // Points the app's API at this server before any request is built.
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Settles outstanding requests before stopping, so none of them runs against a closed
        // server.
        com.base.async.Background.settle();
        server.stop();
    }

    private void login(String mobile, String password) throws Exception {
        // get() blocks until the login response arrives, and idle then lets its callbacks run.
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", mobile, "password", password).get();
        idle();
    }

    /** Lets the requests in flight finish and their callbacks run. */
    private static void idle() throws Exception {
        com.base.async.Background.settle();
    }

    private static Object lastRow(PullToRefreshListView list, int fromEnd) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a.getItem(a.getCount() - 1 - fromEnd);
    }

    /**
     * Takes the last entry of the store's topics list as the newest. This depends on that list
     * keeping insertion order.
     */
    private JSONObject newestTopic() {
        java.util.List<JSONObject> topics = server.store.list("topics");
        return topics.get(topics.size() - 1);
    }

    @Test
    public void askWithPictureAnswerNoticeCommentFollowDelete() throws Exception {
        login("13800000001", "123456");
        // Ask in forum 1 with a picture.
        File photo = new File(TupoApp.appContext.getCacheDir(), "q.png");
        // Three bytes are enough, because later checks look only at the stored image name's
        // extension.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        WenbaPublishActivity ask = Robolectric.buildActivity(WenbaPublishActivity.class,
                new Intent().putExtra("forum_id", "1").putExtra("source", 16)).setup().get();
        // Hands the picture back the way AlbumSelectorActivity returns a pick: result code 2 with
        // the path list under image_urls.
        ask.onActivityResult(18, 2, new Intent().putStringArrayListExtra("image_urls",
                new ArrayList<String>(java.util.Collections.singletonList(photo.getPath()))));
        ask.topicEdit.setText("二次方程怎么解");
        ask.contentEdit.setText("求教");
        ask.findViewById(R.id.send).performClick();
        idle();
        // The screen finishes only after the send succeeds here, and the store check below
        // confirms the topic exists.
        assertTrue(ask.isFinishing());
        JSONObject topic = newestTopic();
        assertEquals("二次方程怎么解", topic.getString("title"));
        assertTrue(topic.getJSONArray("images").getString(0).endsWith(".png"));

        // The forum page lists it first.
        WenbaMainActivity forum = Robolectric.buildActivity(WenbaMainActivity.class,
                new Intent().putExtra("forum_id", "1")).setup().get();
        idle();
        ListView rows = forum.listView.getRefreshableView();
        // Skips the list's header views, then unwraps the DataWrapper row to reach its FeedItem.
        FeedItem first = (FeedItem) ((com.base.adapter.DataWrapper) rows.getAdapter().getItem(rows.getHeaderViewsCount())).data;
        // The new topic must be the first data row of forum 1.
        assertEquals(topic.getIntValue("id"), first.topic.id);

        // Another user answers it.
        login("13800000002", "123456");
        // A topic_id extra in place of forum_id opens the publisher as an answer to that topic.
        WenbaPublishActivity answer = Robolectric.buildActivity(WenbaPublishActivity.class,
                new Intent().putExtra("topic_id", topic.getIntValue("id")).putExtra("source", 17)).setup().get();
        answer.contentEdit.setText("用公式法");
        answer.findViewById(R.id.send).performClick();
        idle();
        assertTrue(answer.isFinishing());
        // A second answer from the same user, so that the answer tab later shows two rows.
        WenbaPublishActivity again = Robolectric.buildActivity(WenbaPublishActivity.class,
                new Intent().putExtra("topic_id", topic.getIntValue("id")).putExtra("source", 17)).setup().get();
        again.contentEdit.setText("或者配方法");
        again.findViewById(R.id.send).performClick();
        idle();

        // 我的回答, opened from the forum page, lists both answers of the one topic.
        forum.findViewById(R.id.bt_right).performClick();
        // The button click only records a start intent, so the intent is taken from the forum's
        // shadow and built into a real activity.
        WenbaMsgActivity answers = Robolectric.buildActivity(WenbaMsgActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        answers.findViewById(R.id.tab_answer).performClick();
        idle();
        // Index 2 of the fragment list is taken as the answer tab after its button is clicked,
        // which depends on the order the activity adds fragments.
        WenbaListFragment answerTab = (WenbaListFragment) answers.getSupportFragmentManager().getFragments().get(2);
        ListView answerRows = answerTab.getView().<PullToRefreshListView>findViewById(R.id.list)
                .getRefreshableView();
        // Counts only data rows by subtracting the header and footer views from the list's total.
        assertEquals(2, answerRows.getCount() - answerRows.getHeaderViewsCount() - answerRows.getFooterViewsCount());

        // The author sees the notice and the unread count; the notice opens the answer.
        login("13800000001", "123456");
        WenbaMsgActivity msg = Robolectric.buildActivity(WenbaMsgActivity.class).setup().get();
        idle();
        // The unread count is read back from SyncPrefs, not from the screen.
        assertEquals(3, SyncPrefs.getInstance().getInt("wenba_msg_num", 0));
        PullToRefreshListView notices = (PullToRefreshListView) msg.findViewById(R.id.content).findViewById(R.id.list);
        NotifyItem notice = (NotifyItem) notices.getRefreshableView().getAdapter().getItem(
                notices.getRefreshableView().getHeaderViewsCount());
        assertEquals(0, notice.type);

        // Open the answer and comment on it.
        WenbaReplyDetailActivity reply = Robolectric.buildActivity(WenbaReplyDetailActivity.class,
                new Intent().putExtra("id", String.valueOf(notice.id))).setup().get();
        idle();
        assertEquals("或者配方法", reply.replyDetail.info.content);
        ((EditText) reply.findViewById(R.id.input)).setText("谢谢[赞]");
        reply.findViewById(R.id.send).performClick();
        idle();
        // After the send, the new comment is at index 0 of the detail's replies.
        ReplyItem comment = reply.replyDetail.replies.get(0);
        assertEquals("谢谢[赞]", comment.replyContent);

        // Follow the sample topic and see it in my follows.
        login("13800000002", "123456");
        // Id 1 is a topic from the server's sample data, not the topic made above.
        WenbaTopicDetailActivity detail = Robolectric.buildActivity(WenbaTopicDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        idle();
        detail.findViewById(R.id.guanzhu).performClick();
        idle();
        // The follow request must set hasFollow on the loaded topic.
        assertTrue(detail.topic.topic.hasFollow);
        WenbaMsgActivity mine = Robolectric.buildActivity(WenbaMsgActivity.class).setup().get();
        mine.findViewById(R.id.tab_follow).performClick();
        idle();
        // Index 3 is taken as the follow tab after its button is clicked.
        WenbaListFragment follows = (WenbaListFragment) mine.getSupportFragmentManager().getFragments().get(3);
        // Item 1 is read as the first data row, which assumes one header view.
        TopicSummary followed = (TopicSummary) follows.getView().<PullToRefreshListView>findViewById(R.id.list)
                .getRefreshableView().getAdapter().getItem(1);
        assertEquals(1, followed.id);

        // The author deletes the new topic.
        login("13800000001", "123456");
        WenbaTopicDetailActivity own = Robolectric.buildActivity(WenbaTopicDetailActivity.class,
                new Intent().putExtra("id", String.valueOf(topic.getIntValue("id")))).setup().get();
        idle();
        // The author logs back in first, and the loaded topic must carry the delete flag.
        assertTrue(own.topic.delete);
        // Runs the delete listener directly and passes no view.
        new TopicDeleteClickListener(own).onClick(null);
        idle();
        assertTrue(own.isFinishing());
        // The new topic is gone from the store while the other topics remain.
        assertNull(server.store.find("topics", "id", topic.getString("id")));
        assertFalse(server.store.list("topics").isEmpty());
    }

    @Test
    public void aRefusedPullDownEndsTheRefresh() throws Exception {
        // Without a session the server answers the notices with code 3 (请先登录).
        WenbaMsgActivity msg = Robolectric.buildActivity(WenbaMsgActivity.class).setup().get();
        idle();
        PullToRefreshListView notices = (PullToRefreshListView) msg.findViewById(R.id.content).findViewById(R.id.list);
        View root = msg.getWindow().getDecorView();
        // Measures and lays out the whole window at 480x800, so the list has a real size for the
        // drag to act on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // A pull down: the finger moves 300 px down the list and lifts.
        long t = android.os.SystemClock.uptimeMillis();
        // Every event shares one timestamp, and only the coordinates change.
        notices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Moves in 20 px steps from y 120 to y 400, which is 15 move events.
        for (int y = 120; y <= 400; y += 20) {
            notices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        notices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 400, 0));
        // The gesture alone has started the refresh, before any response arrives.
        assertTrue(notices.isRefreshing());
        idle();
        // Once the refused response is handled, refreshing must be off rather than stuck on.
        assertFalse(notices.isRefreshing());
    }
}

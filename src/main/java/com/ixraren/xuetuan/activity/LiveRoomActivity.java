/*
 * Runs the live-room screen on top of LiveBaseActivity. readIntent copies the launch extras, and
 * initViews builds the header, the input bar and a three-tab area (chat, upcoming lessons,
 * playback) before polling starts. Each polled session goes to onSessionUpdate, which works out
 * whether a lesson is running and the account's role, then posts numbered messages to the base
 * handler. onLessonStart and onLessonStop switch the star view. The notice and playback lists load
 * on first tab selection and through their list listeners, using request ids 4, 5 and 6 that pass
 * through parseResponse and then onResponse or onRequestError. inLesson, userRole and chatSummary
 * carry over from one update to the next.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.LiveRoomNoticeAdapter;
import com.ixraren.xuetuan.adapter.PlaybackCourseAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.Attachment;
import com.ixraren.xuetuan.bean.ChatSession;
import com.ixraren.xuetuan.bean.ChatSummary;
import com.ixraren.xuetuan.bean.ScheduleItem;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.ui.widget.LivingRoomTabView;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间界面，包含直播聊天室、讲课堂和回顾三个tab页面。
 */
public class LiveRoomActivity extends LiveBaseActivity {

    /**
     * Launch values copied from the intent extras in readIntent; channelName, courseCount,
     * courseName and tabIndex go to the header, and tabIndex also goes to the playback adapter and
     * to the back-press analytics.
     */
    private String channelName;
    private int courseCount;
    private String courseName;
    private String startTime;
    private int tabIndex;
    /**
     * Value returned by getStarNumText: the address from the latest onLessonStart, or null after
     * onLessonStop.
     */
    private String starNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void readIntent(boolean fromNotify, Intent it) {
        // Missing string extras come back as null; startTime and courseName are turned into empty
        // strings below, channelName is kept as given, and index defaults to 0.
        Bundle data = it.getExtras();
        channelId = data.getString("cid");
        channelName = data.getString("name");
        courseCount = data.getInt("count");
        tabIndex = data.getInt("index", 0);
        startTime = data.getString("time");
        courseName = data.getString("course_name");
        if (startTime == null) {
            startTime = "";
        }
        if (courseName == null) {
            courseName = "";
        }
        // Fixed starting values for base-class state: no selection (-1), auto refresh on, and not
        // in a lesson until a session update or onLessonStart changes it.
        sourceType = 0;
        requestType = 4;
        selectedIndex = -1;
        autoRefresh = true;
        inLesson = false;
        if (!TupoApp.account.isLoggedIn()) {
        }
        // userRole starts at 1 and is replaced by the role from onSessionUpdate whenever that role
        // differs.
        userRole = 1;
        userTagType = 2;
        // displayMode is 2 by default and 12 when TupoApp.appMode is 2.
        displayMode = 2;
        if (TupoApp.appMode == 2) {
            displayMode = 12;
        }
    }

    @Override
    protected void initViews() {
        // The layout is set before super.initViews(), and inputView and liveHeader are used only
        // after that call.
        setContentLayout(this, R.layout.activity_live_room);
        super.initViews();
        inputView.setType(3);

        inputView.setInputStateLisenter(new LiveRoomInputListener(this));
        liveHeader.bindLessonInfo(channelName, courseCount, courseName, tabIndex);
        liveHeader.setType(3);
        liveHeader.setVisibility(View.VISIBLE);
        liveHeader.setOnShareClickListner(new LiveRoomShareCallback(this));
        initTab();
        // Polling starts last, once initTab has created tabView, which onPlaybackCount uses.
        pollManager.start(3, pollCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* 直播聊天室 Start */
    @Override
    public String getStarNumText() {
        return starNumText;
    }

    @Override
    public void onInputShown() {
    }

    @Override
    public void onInputHidden() {
    }

    @Override
    public void onInputText(String txt) {
    }

    @Override
    protected void onLessonStart(int address, int course_id, int startNum) {
        // The header enters the course on every call, but the star view is shown and message 15 is
        // sent only on the move into a lesson, so repeated starts don't send it again.
        liveHeader.enterCourse(address);
        starNumText = String.valueOf(address);
        if (!inLesson) {
            inLesson = true;
            starView.setVisibility(View.VISIBLE);
            starView.setTextStarNum(startNum);
            handler.sendEmptyMessage(15);
        }
        // leadRole follows userRole and is true only when the role is 3.
        leadRole = (userRole == 3);
    }

    @Override
    protected void onLessonStop() {
        liveHeader.exitCourse();
        // Clearing starNumText makes getStarNumText return null while no lesson runs; the star
        // view is reset and hidden only when leaving a lesson that was active.
        starNumText = null;
        if (inLesson) {
            inLesson = false;
            starView.reset();
            starView.setVisibility(View.GONE);
            handler.sendEmptyMessage(15);
        }
        leadRole = (userRole == 3);
    }

    @Override
    protected void onAttachment(Attachment att) {
    }

    /* 直播聊天室 end */
    /* 讲课堂、回顾 Start */
    private LivingRoomTabView tabView;
    /**
     * currentTab starts at 0 (chat), so selectTab(0) does nothing until another tab has been
     * chosen.
     */
    private int currentTab = 0;

    private View sectionLayout, sectionLayoutChat, sectionLayoutNotice, sectionLayoutPlayback;
    private PullToRefreshListView noticeListView, playbackListView;
    private LiveRoomNoticeAdapter noticeAdapter;
    private PlaybackCourseAdapter playbackAdapter;
    ArrayList<Course> playbackCourses;
    private ArrayList<ScheduleItem> noticeItems;
    /**
     * One touch listener serves both the notice and playback overlays.
     */
    private View.OnTouchListener touchListener = new LiveRoomTouchListener(this);
    /**
     * Each flag is set once the first load of its list has been requested, so returning to a tab
     * sends no new request; later reloads come through the list listeners.
     */
    private boolean noticeLoaded, playbackLoaded;
    boolean chatLoaded;
    private int pageSize = 10;

    private void initTab() {
        tabView = (LivingRoomTabView)findViewById(R.id.tab);
        tabView.setTabChangeLisener(new LiveRoomTabListener(this));
        sectionLayout = findViewById(R.id.section_layout);
        sectionLayoutChat = findViewById(R.id.section_layout_chat);
        sectionLayoutNotice = findViewById(R.id.section_layout_notice);
        sectionLayoutPlayback = findViewById(R.id.section_layout_playback);
        sectionLayoutNotice.setOnTouchListener(touchListener);
        sectionLayoutPlayback.setOnTouchListener(touchListener);
        noticeListView = (PullToRefreshListView)findViewById(R.id.notice_list);
        // Notices refresh only by pulling from the top, while the playback list accepts pulls at
        // both ends.
        noticeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noticeListView.getRefreshableView().setSelector(new ColorDrawable(0));
        noticeListView.setOnRefreshListener(new LiveRoomRefreshListener(this));
        noticeItems = new ArrayList<ScheduleItem>();
        // The adapter holds the same noticeItems list, so onResponse refills that list in place
        // and calls buildItems instead of creating a new adapter.
        noticeAdapter = new LiveRoomNoticeAdapter(noticeItems);
        noticeListView.setAdapter(noticeAdapter);

        playbackListView = (PullToRefreshListView)findViewById(R.id.playback_list);
        playbackListView.setMode(PullToRefreshBase.Mode.BOTH);
        playbackListView.getRefreshableView().setSelector(new ColorDrawable(0));
        playbackListView.setOnRefreshListener(new LiveRoomLoadMoreListener(this));
        playbackCourses = new ArrayList<Course>();
        playbackAdapter = new PlaybackCourseAdapter(this, playbackCourses, tabIndex);
        playbackListView.setAdapter(playbackAdapter);
    }

    final void selectTab(int position) {
        // Only a change of tab does anything. The chat tab hides both overlays and leaves
        // sectionLayoutChat as it is; INVISIBLE keeps their layout space.
        if (currentTab != position) {
            currentTab = position;
            switch (currentTab) {
            case 0: // chat
                sectionLayoutNotice.setVisibility(View.INVISIBLE);
                sectionLayoutPlayback.setVisibility(View.INVISIBLE);
                break;
            case 1: // notice
                sectionLayoutNotice.setVisibility(View.VISIBLE);
                sectionLayoutPlayback.setVisibility(View.INVISIBLE);
                if (!noticeLoaded) {
                    loadNotices();
                    // The flag is set right after sending, so a failed first load is not sent
                    // again when the tab is reselected.
                    noticeLoaded = true;
                }
                break;
            case 2: // playback
                sectionLayoutNotice.setVisibility(View.INVISIBLE);
                sectionLayoutPlayback.setVisibility(View.VISIBLE);
                if (!playbackLoaded) {
                    // The first playback load asks for newer lessons with time 0.
                    loadPlaybackNew(0);
                    playbackLoaded = true;
                }
                break;
            }
        }
    }

    final void loadNotices() {
        // Request 4 asks for the channel's lessons that have not started yet, with one retry.
        RequestBuilder.create(4, ApiConfig.chcourseUnstartLiveUrl, 1, this).setRetryCount(1)
                .send("channel_id", channelId);
    }

    /**
     * Request id 5 puts newer lessons first in the playback list, while id 6 in loadPlaybackOld appends to it. Both
     * ask for pageSize (10) items.
     */
    void loadPlaybackNew(long time) {
        RequestBuilder.create(5, ApiConfig.chcourseOldUrl, 2, this).setRetryCount(1)
                .send("channel_id", channelId, "t", String.valueOf(time), "q", "new", "size", String.valueOf(pageSize));
    }

    void loadPlaybackOld(long time) {
        RequestBuilder.create(6, ApiConfig.chcourseOldUrl, 2, this).setRetryCount(1)
                .send("channel_id", channelId, "t", String.valueOf(time), "q", "old", "size", String.valueOf(pageSize));
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        // Only successful responses are parsed; id 4 and ids 5/6 use different parsers, and any
        // other id gives null.
        if (event.response.code != 0) {
            return null;
        }
        switch (event.requestId) {
        case 4:
            return ResponseParser.parseCourseList(event.response.raw);
        case 5:
        case 6:
            return ResponseParser.parseCourseDetails(event.response.raw);
        }
        return null;
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        // A failed response still ends the pull indicator of its own list, then returns without
        // touching the data.
        if (event.response.code != 0) {
            switch (event.requestId) {
            case 4:
                noticeListView.onRefreshComplete();
                break;
            case 5:
            case 6:
                playbackListView.onRefreshComplete();
                break;
            }
            return;
        }
        switch (event.requestId) {
        case 4:
            if (event.response.data != null) {
                // Notices are replaced entirely: 3 old items and 2 new ones leave 2.
                noticeItems.clear();
                noticeItems.addAll((ArrayList<ScheduleItem>)event.response.data);
                noticeAdapter.buildItems();
            }
            noticeListView.onRefreshComplete();
            break;
        case 5:
            if (event.response.data != null) {
                // For a list [B, C], request 5 returning [A] gives [A, B, C], and then request 6
                // returning [D] gives [A, B, C, D]. Null data leaves the list unchanged but still
                // ends the refresh.
                playbackCourses.addAll(0, (ArrayList<Course>)event.response.data);
                playbackAdapter.notifyDataSetChanged();
            }
            playbackListView.onRefreshComplete();
            break;
        case 6:
            if (event.response.data != null) {
                playbackCourses.addAll((ArrayList<Course>)event.response.data);
                playbackAdapter.notifyDataSetChanged();
            }
            playbackListView.onRefreshComplete();
            break;
        }
    }

    @Override
    public void onRequestError(int err, int error, String msg, ApiEvent event) {
        super.onRequestError(err, error, msg, event);
        // The first argument is matched against request ids 4, 5 and 6, so the matching list stops
        // its refresh indicator after a request error.
        switch (err) {
        case 4: {
            noticeListView.onRefreshComplete();
            break;
        }
        case 5:
        case 6: {
            playbackListView.onRefreshComplete();
            break;
        }
        }
    }

    /* 讲课堂、回顾 End */

    /**
     * 下节预告
     */
    ChatSummary chatSummary;

    @Override
    protected void onSessionUpdate(ChatSession data, boolean rollBack) {
        // role starts at 0, or 1 for a signed-out account, and becomes 3 or 2 when the account is
        // found among the summaries below.
        int role = 0;
        boolean  lessonOn = true;
        if (!TupoApp.account.isLoggedIn()) {
            role = 1;
        }

        // 单独处理status的显示
        if (data.status > 0) {
            // A positive status is sent on its own as message 18, whatever the rest of the session
            // holds.
            Message m = handler.obtainMessage(18);
            m.arg1 = data.status;
            handler.sendMessage(m);
        }

        // With no messages the lesson counts as off and no message 21 is sent; chatSummary then
        // keeps the value from an earlier update.
        if (data.messages == null || data.messages.size() == 0) {
            // 未上课
            lessonOn = false;
        } else {
            // A null first entry means no lesson: the scan starts at index 1, that entry becomes
            // chatSummary, a match there gives role 3 and a later match gives role 2. For [null,
            // A, B] with the account matching B, chatSummary is A and role is 2. With only [null]
            // the loop is skipped.
            if (data.messages.get(0) == null) {
                lessonOn = false;
                int tupoNum = data.messages.size();
                for (int i = 1; i < tupoNum; i++) {
                    if (i == 1) {
                        chatSummary = data.messages.get(i);
                    }
                    ArrayList<ChatSummary.ChatSummaryItem> members = data.messages.get(i).members;
                    if (members != null && members.size() > 0) {
                        // A summary matches when its first member's role field equals the
                        // account's user_id, and the scan stops at the first match.
                        if (TupoApp.account.user_id == members.get(0).role) {
                            if (i == 1) {
                                role = 3;
                                break;
                            } else {
                                role = 2;
                                break;
                            }
                        }
                    }
                }
            } else {
                // A non-null first entry means the lesson is on, and the same scan starts at index
                // 0, where a match gives role 3.
                int tupoNum = data.messages.size();
                for (int i = 0; i < tupoNum; i++) {
                    if (i == 0) {
                        chatSummary = data.messages.get(i);
                    }
                    ArrayList<ChatSummary.ChatSummaryItem> members = data.messages.get(i).members;
                    if (members != null && members.size() > 0) {
                        if (TupoApp.account.user_id == members.get(0).role) {
                            if (i == 0) {
                                role = 3;
                                break;
                            } else {
                                role = 2;
                                break;
                            }
                        }
                    }
                }
            }
            // Message 21 carries the whole session plus the lesson_on flag.
            Message notice = handler.obtainMessage(21);
            Bundle nb = new Bundle();
            nb.putSerializable("notice", data);
            nb.putBoolean("lesson_on", lessonOn);
            notice.setData(nb);
            handler.sendMessage(notice);
        }

        if (lessonOn) {
            // 上课
            if (!inLesson) {
                // Message 12 is sent only while inLesson is still false, so it goes out on the
                // first update that finds a lesson running, carrying liveId, the computed role and
                // courseId.
                Message mAttach = handler.obtainMessage(12);
                mAttach.arg1 = data.summary.liveId;
                mAttach.arg2 = role;
                mAttach.obj = data.summary.courseId;
                handler.sendMessage(mAttach);
            }
            if (data.summary.hasRecommend) {
                // 推荐课程
                Message message = handler.obtainMessage(14);
                Bundle b = new Bundle();
                // rollBack travels under the key "lastest", together with the recommended course,
                // in message 14.
                b.putBoolean("lastest", rollBack);
                b.putSerializable("course", data.summary.recommendCourse);
                message.setData(b);
                handler.sendMessage(message);
            }
            // The star count is the lesson's likes.
            Message mnum = handler.obtainMessage(17);
            mnum.arg1 = data.summary.total;
            handler.sendMessage(mnum);
        } else if (inLesson) {
            // A lesson that was running but is no longer reported sends message 13.
            handler.sendEmptyMessage(13);
        }
        // inLesson and userRole are updated only after the messages above have tested the old
        // inLesson; message 15 is sent only when either value changes.
        if (lessonOn != inLesson || role != userRole) {
            inLesson = lessonOn;
            userRole = role;
            handler.sendEmptyMessage(15);
        }

        // 下节预告
        if (chatSummary != null && chatSummary.members != null && chatSummary.members.size() > 0) {
            Message title = handler.obtainMessage(16);
            Bundle bb = new Bundle();
            ArrayList<ChatSummary.ChatSummaryItem> members = chatSummary.members;
            bb.putString("name", chatSummary.members.get(0).name);
            bb.putString("photo", chatSummary.members.get(0).photo);
            bb.putString("school", chatSummary.members.get(0).school);
            if (lessonOn) {
                // 上课状态 不展示
                bb.putString("title", "");
            } else {
                bb.putString("title", "下节预告: " + chatSummary.title);
            }
            title.setData(bb);
            handler.sendMessage(title);
        }
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
    }

    @Override
    protected void onTitleInfo(Message msg) {
        // 设置头像和学校信息
        Bundle b = msg.getData();
        if (b != null) {
            liveHeader.setTeacherInfo(b.getString("name"), b.getString("photo"), b.getString("school"));
        }
    }

    public void resetHeader() {
        liveHeader.resetTeacherInfo();
    }

    private static final String LIVE_HALL_URL = "http://www.live.example/m/live/hall?channel_id=";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() runs before the logging; tabIndex values other than 0 and 1 log
        // nothing.
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        if (tabIndex == 0) {
            AnalyticsEvents.logEventWithParams(this, "dian_press_back_shuatidang", params);// 记录刷题档返回次数
        } else if (tabIndex == 1) {
            AnalyticsEvents.logEventWithParams(this, "dian_press_back_dajiangtang", params);// 记录大讲堂返回次数
        }
    }

    @Override
    protected void onStatusChanged() {
    }

    @Override
    protected void showStarNum(int course_id) {
        // Shows the star view with the given value, and does nothing when starView is null.
        if (starView != null) {
            starView.setVisibility(View.VISIBLE);
            starView.setTextStarNum(course_id);
        }
    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    protected void onPlaybackCount(int num) {
        // The playback dot is only ever shown here, for positive counts; zero or negative counts
        // leave it as it is.
        if (num > 0) {
            tabView.showPlaybackDot();
        }
    }
}

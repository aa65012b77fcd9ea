/*
 * Shows one forum topic with its answers and lets the user follow it, reply, collect, share,
 * report or delete it. Requests go through RequestBuilder with a request id taken from the type
 * constants; parseResponse turns detail and more-answer replies into a TopicDetail, and onResponse
 * or onRequestError then dispatch on that id. A detail reply replaces the held topic, while each
 * more-answer reply appends to it and moves its offset on, and loadingMore and loaded track paging
 * and the first load across these callbacks. Follow state changes on screen before its request, is
 * undone if the request fails or returns a status other than 0 or 2, and is written back into the
 * cached detail reply once it succeeds.
 */
package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.app.FileStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.adapter.WenbaDetailAdapter;
import com.ixraren.wenba.model.Answer;
import com.ixraren.wenba.model.TopicDetail;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.ShareBaseActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.listener.IntentCallback;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiRequest;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.PopupUtil;
import com.ixraren.xuetuan.util.ShareHelper;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The listeners are built in field initialisers holding this activity, so they exist before
 * onCreate runs; the publish receiver is registered in initList and unregistered in onDestroy.
 */
public class WenbaTopicDetailActivity extends ShareBaseActivity {
    /**
     * DetailIntentLauncher starts screens under this code; onActivityResult reloads the topic when
     * one of them returns result code 10.
     */
    public static final int REQUEST_CODE_REPLY = 25;
    /**
     * Request ids: each is passed to RequestBuilder.create and comes back as event.requestId,
     * which parseResponse, onResponse and onRequestError switch on. typeNone and typeTopic double
     * as the kind argument of loadData, for the detail and more-answer requests.
     */
    private final int typeNone = 0;
    private final int typeTopic = 1;
    private final int typeFollow = 2;
    private final int typeDelete = 3;
    private final int typeReport = 4;
    private final int typeCollect = 5;

    /**
     * The current topic with the answers loaded so far; it is null until a detail reply is bound
     * and is replaced on each detail reply.
     */
    TopicDetail topic;
    private WenbaDetailAdapter adapter;
    /**
     * Taken from the launching intent's "id" extra and sent with the detail, more-answer, follow
     * and report requests; it also goes into the cache key and the share link.
     */
    String topicId;
    private TextView followButton;
    private ImageView shareButton, collectButton, menuButton;
    PullToRefreshListView listView;
    PopupWindow menuPopup;
    private BroadcastReceiver publishReceiver = new TopicAnswerReceiver(this);
    /**
     * True while a more-answer request is in flight; the load-more listeners set it, and
     * parseResponse or onRequestError clear it.
     */
    boolean loadingMore;
    /** Set once a detail reply has been parsed; pull-down then reloads without the loading view. */
    boolean loaded;
    /** The last detail reply, which cacheTopic rewrites with the follow state. */
    private String detailReply;
    /**
     * The follow request still in flight. A new toggle cancels it, and onRequestFinished drops it
     * on any response or error.
     */
    private ApiRequest followRequest;
    // 上一页面传过来的类型
    private int sourceType;
    /**
     * Taken from the "notify_id" extra and sent with the detail request; when non-empty it also
     * becomes part of the cache key that cacheTopic rebuilds.
     */
    private String notifyId;

    /**
     * Popup menu and list callbacks, each holding this activity.
     */
    private View.OnClickListener deleteListener = new TopicDeleteClickListener(this);
    private View.OnClickListener reportListener = new TopicReportClickListener(this);
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new DetailRefreshListener(this);
    private IntentCallback intentLauncher = new DetailIntentLauncher(this);
    private View.OnClickListener retryListener = new DetailRetryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initList, which hands sourceType to the adapter.
        sourceType = getIntent().getIntExtra("stype", 0);
        setContentLayout(this, R.layout.activity_wenba_topic_detail);
        initViews();
        initList();
    }

    private void initViews() {
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.wenba_topic_detail);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        followButton = (TextView) findViewById(R.id.guanzhu);
        followButton.setOnClickListener(this);
        findViewById(R.id.huifu).setOnClickListener(this);
        menuButton = (ImageView) findViewById(R.id.bt_right);
        menuButton.setImageResource(R.drawable.title_icon_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);
        // Share and collect buttons exist only for app types 0 and 1; otherwise shareButton and
        // collectButton stay null, which updateCollectIcon allows for.
        if (TupoApp.appType == 0 || TupoApp.appType == 1) {
            initShareAndCollectButtons();
        }
    }

    private void initShareAndCollectButtons() {
        shareButton = (ImageView) findViewById(R.id.bt_right_right);
        shareButton.setImageResource(R.drawable.title_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        // 收藏
        collectButton = (ImageView) findViewById(R.id.bt_right_right_right);
        collectButton.setImageResource(R.drawable.title_uncollected);
        collectButton.setVisibility(View.VISIBLE);
        collectButton.setOnClickListener(this);
    }

    private void initList() {
        adapter = new WenbaDetailAdapter(this, intentLauncher, retryListener, sourceType);
        listView.setAdapter(adapter);
        // With transcript mode disabled, the list does not jump to the bottom when answers are
        // added.
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLastItemVisibleListener(new DetailLoadMoreListener(this));
        // BOTH enables pull-down reload and pull-up load-more, both handled by
        // DetailRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Both extras must be read before the first loadData, which sends them.
        topicId = getIntent().getStringExtra("id");
        notifyId = getIntent().getStringExtra("notify_id");
        registerPublishReceiver();
        // The first load uses requestType 2, as pull-down does until loaded becomes true.
        loadData(2, 0, false);
    }

    private void registerPublishReceiver() {
        // Only answer.publish reaches publishReceiver, and it arrives through the app's broadcast
        // manager.
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction("answer.publish");
        TupoApp.broadcastManager.registerReceiver(publishReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.home) {
            AnalyticsEvents.logEvent(this, "dian_wenba_topic_back_version42");
            finishPage();
        } else if (id == R.id.guanzhu) {
            toggleFollow();
        } else if (id == R.id.huifu) {
            // Replying needs a login and a bound topic; otherwise the tap either opens the login
            // screen or does nothing.
            if (TupoApp.account.isLoggedIn()) {
                if (topic == null || topic.topic == null)
                    return;
                AnalyticsEvents.logEvent(this, "dian_wenba_topic_huifu_version42");
                final Intent intent = new Intent(this, WenbaPublishActivity.class);
                intent.putExtra("topic_id", topic.topic.id);
                intent.putExtra("source", 17);
                startActivity(intent);
            } else {
                startActivity(IntentFactory.createLoginIntent(this, "问吧-话题详情"));
            }
        } else if (id == R.id.retry) {
            // Retry sends the detail request again with requestType 1.
            loadData(1, 0, true);
        } else if (id == R.id.bt_right) {
            // 菜单
            if (TupoApp.account.isLoggedIn()) {
                // The popup is kept in menuPopup, with deleteListener on its delete row and
                // reportListener on its report row.
                menuPopup =
                        PopupUtil.showPopupMenu(this, v, R.layout.dialog_wenba_menu_title,
                                R.id.menu_delete,
                                deleteListener, R.id.menu_report,
                                reportListener);
            } else {
                startActivity(IntentFactory.createLoginIntent(this, "问吧-话题详情"));
            }
        } else if (id == R.id.bt_right_right) {
            // 分享
            if (TupoApp.account.isLoggedIn()) {
                AnalyticsEvents.logEvent(this, "dian_wenba_topic_share");
                // shareTopic runs before the share dialog opens and shares nothing while no topic
                // is bound.
                shareTopic();
                dialog = DialogHelper.getInstance().showShareDialog(this, this);
            } else {
                startActivity(IntentFactory.createLoginIntent(this, "问吧-话题详情"));
            }
        } else if (id == R.id.bt_right_right_right) {
            // 收藏
            if (TupoApp.account.isLoggedIn()) {
                // A favId of 0 means not collected, so the tap adds a collection; otherwise it
                // cancels the one favId names. The button stays unclickable until onResponse or
                // onRequestError re-enables it, so a second tap cannot send a duplicate.
                if (topic != null && collectButton.isClickable()) {
                    if (topic.favId != 0) {
                        RequestBuilder.create(typeCollect, ApiConfig.shoucangCancelUrl, 2, this)
                                .setRequestType(1)
                                .send("shoucang_id", topic.favId);
                    } else {
                        AnalyticsEvents.logEvent(WenbaTopicDetailActivity.this, "dian_wenba_topic_collect");
                        RequestBuilder.create(typeCollect, ApiConfig.shoucangAddUrl, 2, this)
                                .setRequestType(1)
                                .send("shoucang_type", "forum_topic", "topic_id", topic.topic.id);
                    }
                    collectButton.setClickable(false);
                }
            } else {
                startActivity(IntentFactory.createLoginIntent(this, "问吧-话题详情"));
            }
        }
    }

    private void shareTopic() {
        // The link is built from topicId even before a topic is bound, but it is shared only once
        // topic.topic is set. The text falls back from content to title, and the image from the
        // first topic image to a fixed icon.
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://").append("www.site.example").append("/m/forum/topic?action=detail&id=").append
                (topicId);
        if (topic != null && topic.topic != null) {
            String shareContent = topic.topic.content;
            if (TextUtils.isEmpty(shareContent))
                shareContent = topic.topic.title;
            String shareImage = null;
            if (topic.topic != null && topic.topic.images != null && topic.topic.images.size() > 0)
                shareImage = topic.topic.images.get(0);
            if (TextUtils.isEmpty(shareImage))
                shareImage = "http://image.static.cdn.example/static/icon/wenba_sharing.png";
            ShareHelper.share(this, shareService, topic.topic.title,
                    shareContent, urlBuilder.toString(), shareImage);
        }
    }

    /**
     * TypeMenuClickListener passes a type from 0 to 6, which is sent with source_type 0 and
     * topicId; success shows a toast in onResponse.
     */
    void reportSpam(int spamType) {
        RequestBuilder.create(typeReport, ApiConfig.forumReportSpamUrl, 2, this)
                .setRequestType(1)
                .send("source_type", 0, "spam_type", spamType, "source_id", topicId);
    }

    /**
     * Changes the flag and the button text before sending, so the screen responds at once;
     * undoFollow reverts both on failure. A topic whose user id, compared as text, matches the
     * logged-in account is refused with a toast. Example: with hasFollow false, the action becomes
     * "follow", the flag becomes true and the button shows the unfollow label.
     */
    private void toggleFollow() {
        if (TupoApp.account.isLoggedIn()) {
            if (topic != null) {
                if (topic.user != null && String.valueOf(TupoApp.account.user_id).equals(topic.user.id)) {
                    ToastUtil.showToast("不需要关注自己的话题");
                } else {
                    if (topic.topic != null) {
                        String action;
                        if (topic.topic.hasFollow) {
                            action = "unfollow";
                            AnalyticsEvents.logEvent(this, "dian_wenba_topic_unguanzhu_version42");
                            followButton.setText("关注");
                            topic.topic.hasFollow = false;
                        } else {
                            AnalyticsEvents.logEvent(this, "dian_wenba_topic_guanzhu_version42");
                            action = "follow";
                            followButton.setText("取消关注");
                            topic.topic.hasFollow = true;
                        }
                        // Cancels an earlier follow request still running, so only the latest
                        // toggle is awaited.
                        if (followRequest != null) {
                            followRequest.cancel(true);
                        }
                        followRequest = RequestBuilder.create(typeFollow, ApiConfig.forumTopicUrl, 2, this)
                                .setRequestType(1)
                                .send("action", action, "id", topicId);
                    }
                }
            }
        } else {
            startActivity(IntentFactory.createLoginIntent(this, "问吧-话题详情"));
        }
    }

    /**
     * kind selects the request, typeNone for the detail and typeTopic for the next answers, and is
     * also its request id; other kinds send nothing. requestType goes to setRequestType unchanged.
     */
    void loadData(int requestType, int kind, boolean refresh) {
        switch (kind) {
            // 刷新
            case typeNone:
                RequestBuilder.create(kind, ApiConfig.forumTopicUrl, 1, this)
                        .setRequestType(requestType).setCache(true)
                        .send("action", "detail", "id", topicId, "notify_id", notifyId);
                break;
            // 加载更多
            case typeTopic:
                // Paging continues from the held topic's offset, or from 0 before any topic is
                // bound; bindTopic moves the offset on after each page.
                RequestBuilder.create(kind, ApiConfig.forumTopicUrl, 1, this)
                        .setRequestType(requestType).setCache(true)
                        .send("action", "more_answer", "id", topicId, "offset",
                                topic == null ? 0L : topic.offset);
                break;
        }
    }

    /**
     * Only detail and more-answer replies are parsed; other ids return null. loaded is set before
     * the "detail" object is parsed, and on a parse exception the trace is printed and null is
     * returned.
     */
    @Override
    public Object parseResponse(ApiEvent event) {
        super.parseResponse(event);
        TopicDetail topic = null;
        try {
            switch (event.requestId) {
                // 刷新
                case typeNone:
                    // Kept raw so that cacheTopic can later rewrite the follow flag inside it.
                    detailReply = event.response.raw;
                    break;
                // 加载更多
                case typeTopic:
                    // Cleared here as well as on error, so the next scroll can ask for another
                    // page.
                    loadingMore = false;
                    break;
                default:
                    return topic;
            }
            loaded = true;
            topic =
                    TopicDetail.fromJson(new JSONObject(event.response.raw)
                            .getJSONObject("detail"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topic;
    }

    @Override
    public void onRequestError(int requestType, int responseCode, String message, ApiEvent event) {
        super.onRequestError(requestType, responseCode, message, event);
        // Runs for every failed request before the per-id handling below.
        onRequestFinished();
        switch (event.requestId) {
            // A failed detail request shows the error view only when nothing has been loaded yet;
            // otherwise the topic already shown stays.
            case typeNone:
                // 刷新
                if (!loaded)
                    showErrorView();
                break;
            case typeTopic:
                // 加载更多
                loadingMore = false;
                break;
            // Re-enables the collect button that the click handler disabled.
            case typeCollect:
                collectButton.setClickable(true);
                break;
            case typeFollow:
                undoFollow();
                break;
        }
    }

    /** A follow or unfollow that did not happen: the flag and the button go back. */
    private void undoFollow() {
        // Flipping rather than setting reverses whichever way toggleFollow changed the flag; it
        // needs topic.topic to be non-null, which toggleFollow checked before sending.
        topic.topic.hasFollow = !topic.topic.hasFollow;
        followButton.setText(topic.topic.hasFollow ? "取消关注" : "关注");
    }

    @Override
    public void onCacheLoaded(ApiEvent event) {
        super.onCacheLoaded(event);
        // Cached replies take the same path as network ones, so a cached detail is bound just like
        // a fresh one.
        onResponse(event);
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        onRequestFinished();
        // Status 2 closes the screen whatever the request was. Only status 0 counts as success;
        // any other status unlocks the collect button or undoes the follow.
        if (event.response.code == 2) {
            finishPage();
        } else if (event.response.code == 0) {
            switch (event.requestId) {
                // 刷新
                case typeNone:
                    // 加载更多
                case typeTopic:
                    // A detail reply replaces the topic and a more-answer reply appends to it; the
                    // collect icon is then redrawn from favId.
                    bindTopic(event.response.data, event.requestId != typeNone);
                    updateCollectIcon();
                    break;
                // 关注
                case typeFollow:
                    // Tells other screens about the follow change, then writes the new flag into
                    // the cached detail reply.
                    TupoApp.broadcastManager.sendBroadcast(new Intent("wenba.follow"));
                    cacheTopic();
                    break;
                // 删除
                case typeDelete:
                    // Result code 10 goes back to the opening screen before this one closes.
                    setResult(10);
                    finishPage();
                    break;
                // 举报
                case typeReport:
                    ToastUtil.showToast("举报成功");
                    break;
                // 收藏
                case typeCollect:
                    collectButton.setClickable(true);
                    // The reply's detail.shoucang_id becomes favId; optInt gives 0 when it is
                    // missing, which shows as not collected, and a reply without a detail object
                    // leaves favId unchanged.
                    try {
                        final JSONObject detailObj = new JSONObject(event.response.raw).optJSONObject("detail");
                        if (detailObj != null)
                            topic.favId = detailObj.optInt("shoucang_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateCollectIcon();
                    break;
            }
        } else {
            switch (event.requestId) {
                case typeCollect:
                    collectButton.setClickable(true);
                    break;
                case typeFollow:
                    undoFollow();
                    break;
            }
        }
    }

    /**
     * The instanceof check also rejects null. Example of a page: holding 10 answers at offset 10,
     * a page of 10 with offset 20 leaves 20 answers at offset 20, while an empty page sets
     * hasAnswers to false instead. Appending is skipped while no topic is bound.
     */
    private void bindTopic(Object object, boolean append) {
        if (object instanceof TopicDetail) {
            final TopicDetail detail = (TopicDetail) object;
            if (detail != null) {
                // 多页加载
                if (append) {
                    if (topic == null)
                        return;
                    // 有答案
                    if (detail.answers != null && detail.answers.size() > 0) {
                        topic.offset = detail.offset;
                        if (topic.answers == null)
                            topic.answers = new ArrayList<Answer>();
                        topic.answers.addAll(detail.answers);
                        adapter.setData(topic);
                    } else {
                        topic.hasAnswers = false;
                        adapter.setData(topic);
                    }
                } else {
                    this.topic = detail;
                    if (topic != null && topic.topic != null)
                        followButton.setText(topic.topic.hasFollow ? "取消关注" : "关注");
                    adapter.setData(topic);
                }
            }
        }
    }

    /**
     * Called on every response and error: it drops followRequest and stops the pull-to-refresh
     * animation.
     */
    private void onRequestFinished() {
        followRequest = null;
        if (listView != null)
            listView.onRefreshComplete();
    }

    /**
     * Builds the detail request's cache key from the URL, the request id, the third create
     * argument, each sent name and value, and then the user id, all joined by underscores.
     * Example: topicId 42, no notifyId and user 7 give forumTopicUrl +
     * "_0_1_action_detail_id_42_7".
     */
    private void cacheTopic() {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiConfig.forumTopicUrl).append("_")
                .append(typeNone).append("_")
                .append(1).append("_")
                .append("action").append("_")
                .append("detail").append("_")
                .append("id").append("_")
                .append(topicId).append("_");
        // RequestBuilder's key also holds notify_id when the detail request sent one.
        if (!TextUtils.isEmpty(notifyId))
            sb.append("notify_id").append("_").append(notifyId).append("_");
        sb.append(TupoApp.account.user_id);
        String url = sb.toString();
        // Stored in the reply's own form, which parseResponse reads back from the cache.
        com.alibaba.fastjson.JSONObject reply = JSON.parseObject(detailReply);
        // Needs detailReply to hold detail.topic; parseResponse stores it only when it handles a
        // detail reply.
        reply.getJSONObject("detail").getJSONObject("topic").put("has_follow", topic.topic.hasFollow);
        String json = reply.toJSONString();
        FileStore.getInstance().writeTextAlt(url, json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPublishReceiver in initList.
        TupoApp.broadcastManager.unregisterReceiver(publishReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 counts; a screen returning under REQUEST_CODE_REPLY then reloads the
        // detail with requestType 1.
        if (resultCode == 10) {
            switch (requestCode) {
                case REQUEST_CODE_REPLY:
                    loadData(1, 0, true);
                    break;
            }
        }
    }

    /**
     * Does nothing until a topic is bound, and from then on needs its user, topic and forum parts
     * to be non-null. The five strings go into the share intent in this order, along with 9 and
     * sourceType, and the result comes back under code 51.
     */
    @Override
    public void shareToContacts() {
        if (topic != null) {
            String userPhoto = topic.user.photo;
            String topicContent = topic.topic.content;
            String forumName = topic.forum.name;
            String topicId = String.valueOf(topic.topic.id);
            String topicTitle = topic.topic.title;

            startActivityForResult(IntentFactory.createShareIntent(this, 9, sourceType,
                    new String[]{userPhoto, topicContent, forumName, topicId, topicTitle}), 51);
        }
    }

    /**
     * A missing topic or a favId of 0 shows the uncollected icon, and any other favId shows the
     * collected one; nothing happens if the collect button was never set up.
     */
    private void updateCollectIcon() {
        if (collectButton != null) {
            if (topic == null || topic.favId == 0)
                collectButton.setImageResource(R.drawable.title_uncollected);
            else
                collectButton.setImageResource(R.drawable.title_collected);
        }
    }
}

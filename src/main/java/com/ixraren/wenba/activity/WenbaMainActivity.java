/*
 * Loads one forum's topics in pages. onCreate starts the first load, and pull gestures and
 * reaching the last row go through loadData. onResponse either starts a new ForumHome for request
 * id 0 or appends to the current one, then hands it to the adapter. The offset and hasFeed copied
 * from each response decide where the next page starts and whether one is asked for at all. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.adapter.WenbaTabAdapter;
import com.ixraren.wenba.model.ForumHome;
import com.ixraren.wenba.model.TopicListPage;
import com.ixraren.wenba.view.WenbaMainHeadView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

import org.json.JSONObject;

/**
 * One forum's page (问吧): its header (icon, admin, publish button) over its topics, paged by
 * offset. Opened by IntentFactory.forumIntent with the extras "forum_id" and "stype".
 */
public class WenbaMainActivity extends BaseActivity {

    PullToRefreshListView listView;
    String forumId;
    /**
     * Set after the first good response; from then on, failures no longer replace the shown topics
     * with the error view.
     */
    boolean loaded;
    private int stype;
    private WenbaMainHeadView headView;
    private WenbaTabAdapter adapter;
    /** The topics shown so far, as the feed the adapter takes. */
    private ForumHome page;
    private BroadcastReceiver receiver = new MainReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forumId = getIntent().getStringExtra("forum_id");
        stype = getIntent().getIntExtra("stype", 0);
        setContentLayout(this, R.layout.activity_wenba_main);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.bt_right).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        headView = new WenbaMainHeadView(this);
        listView.getRefreshableView().addHeaderView(headView);
        adapter = new WenbaTabAdapter(this, new MainIntentLauncher(this), new MainIntentLauncher(this),
                new MainRetryListener(this), stype);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MainRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MainLoadMoreListener(this));
        IntentFilter filter = new IntentFilter("wenba.msg");
        filter.addAction("topic.publish");
        TupoApp.broadcastManager.registerReceiver(receiver, filter);
        loadData(2, 0, false);
    }

    @Override
    public void loadData() {
        loadData(1, 0, true);
    }

    /** kind 0 loads the first page, kind 1 the page after the last one loaded. */
    void loadData(int requestType, int kind, boolean refresh) {
        // Loading more without a page, or after the last response said there are no more topics,
        // only ends the pull animation, so the list doesn't stay stuck in its refreshing state.
        if (kind == 1 && (page == null || !page.hasFeed)) {
            listView.onRefreshComplete();
            return;
        }
        // kind is also the request id, which onResponse reads to tell a first page (0) from an
        // appended one (1). Offset 0 restarts; otherwise the offset from the last response
        // continues, e.g. a last response with offset 20 makes kind 1 send offset 20.
        RequestBuilder.create(kind, ApiConfig.forumUrl, 1, this).setRequestType(requestType)
                .send("action", "home", "id", forumId, "offset", kind == 0 ? 0 : page.offset);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.home) {
            finishPage();
        } else if (v.getId() == R.id.bt_right) {
            // Messages need an account; a logged-out user is sent to login with this page's source
            // label instead.
            if (TupoApp.account.isLoggedIn()) {
                AnalyticsEvents.logEvent(this, "dian_wenba_main_msg_version42");
                startActivity(new Intent(this, WenbaMsgActivity.class).putExtra("stype", stype));
            } else {
                startActivity(IntentFactory.createLoginIntent(this, "问吧-主页"));
            }
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        try {
            // Any parse failure yields null, which onResponse treats as an error because the data
            // is then not a TopicListPage.
            return TopicListPage.fromJson(new JSONObject(event.response.raw).getJSONObject("detail"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        // Ends the pull animation whatever the outcome, for refresh and load-more alike.
        listView.onRefreshComplete();
        if (event.response.code != 0 || !(event.response.data instanceof TopicListPage)) {
            if (!loaded) {
                showErrorView();
            }
            return;
        }
        loaded = true;
        TopicListPage result = (TopicListPage) event.response.data;
        // page == null also covers an appended page arriving before any page exists, so it starts
        // a new one instead of appending to nothing.
        if (event.requestId == 0 || page == null) {
            page = new ForumHome();
            page.feedList = result.topicList;
            // Only a response that carries the forum updates the title and the header view.
            if (result.forum != null) {
                ((TextView) findViewById(R.id.home_left)).setText(result.forum.name);
                headView.setTag(new DataWrapper(0, result.forum));
            }
        } else {
            page.feedList.addAll(result.topicList);
        }
        // Overwritten on every success, so offset and hasFeed always describe the last page
        // received.
        page.offset = result.offset;
        page.hasFeed = result.hasTopics;
        adapter.setData(page);
    }

    @Override
    public void onRequestError(int requestId, int code, String message, ApiEvent event) {
        listView.onRefreshComplete();
        if (!loaded) {
            showErrorView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate so the app-wide broadcast manager stops
        // delivering to this destroyed activity.
        TupoApp.broadcastManager.unregisterReceiver(receiver);
    }
}

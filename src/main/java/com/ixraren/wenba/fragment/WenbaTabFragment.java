/*
 * Shows the 问吧 home in a pull-to-refresh list and pages through it. load asks for the forum home
 * from an offset, parseResponse turns the reply's detail object into a ForumHome, and onResponse
 * either replaces the held page or appends to it before handing it to the adapter. Pulling down
 * reloads from offset 0, and a click on any view other than the two title buttons asks for the
 * next page at home.offset. The loadingMore flag is set on such a click and cleared by a
 * page-after reply or any error, so a second page request cannot start while one is open.
 */
package com.ixraren.wenba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.activity.WenbaForumPickActivity;
import com.ixraren.wenba.activity.WenbaMsgActivity;
import com.ixraren.wenba.adapter.WenbaTabAdapter;
import com.ixraren.wenba.model.ForumHome;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.home.TabBaseFragment;
import com.ixraren.xuetuan.listener.IntentCallback;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

import org.json.JSONObject;

/**
 * The 问吧 tab: the forum grid, then the newest questions and answers with a "more" footer (the
 * reply of ApiConfig.forumHomeUrl as a ForumHome). The title bar asks a question (forum picker)
 * or opens my Q&A messages. The main screen's 问吧 tab (TabIndex.TAB_WENBA).
 */
public class WenbaTabFragment extends TabBaseFragment implements View.OnClickListener,
        IntentCallback, PullToRefreshBase.OnRefreshListener<android.widget.ListView> {

    private PullToRefreshListView listView;
    private WenbaTabAdapter adapter;
    /**
     * Null until the first reply parses; until then the ask button and paging do nothing.
     */
    private ForumHome home;
    private boolean loadingMore;

    /**
     * Stores position in the arguments; this class never reads it back.
     */
    public static TabBaseFragment newInstance(int position) {
        WenbaTabFragment fragment = new WenbaTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wenba_tab, container, false);
        root.findViewById(R.id.bt_ask).setOnClickListener(this);
        root.findViewById(R.id.bt_msg).setOnClickListener(this);
        listView = (PullToRefreshListView) root.findViewById(R.id.list);
        // The fragment goes in three times, once for each listener role it implements, so list
        // clicks and intents come back here.
        adapter = new WenbaTabAdapter(getActivity(), this, this, this, 0);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // The first load starts with the view and may show a cached page at once through
        // onCacheLoaded.
        load(0);
        return root;
    }

    /** offset 0 reloads the feed; any other asks for the feed after it. */
    void load(long offset) {
        // Offset 0 uses id 0 and may be answered from cache; any other offset uses id 1 and skips
        // the cache, and onResponse tells the two ids apart.
        pendingRequests.add(RequestBuilder.create(offset == 0 ? 0 : 1, ApiConfig.forumHomeUrl, 1, this)
                .setCache(offset == 0).send("offset", offset));
    }

    @Override
    public void onRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
        load(0);
    }

    @Override
    public void launch(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_msg || v.getId() == R.id.bt_ask) {
            // Both title buttons need a signed-in account; otherwise the login screen opens
            // instead.
            if (!TupoApp.account.isLoggedIn()) {
                startActivity(IntentFactory.createLoginIntent(getActivity(), "问吧-首页"));
            } else if (v.getId() == R.id.bt_msg) {
                AnalyticsEvents.logEvent(getActivity(), "dian_wenba_main_msg_version42");
                startActivity(new Intent(getActivity(), WenbaMsgActivity.class));
            } else if (home != null) {
                startActivity(new Intent(getActivity(), WenbaForumPickActivity.class)
                        .putExtra("forums", home.publishForums));
            }
        } else if (home != null && home.hasFeed && !loadingMore) {
            AnalyticsEvents.logEvent(getActivity(), "dian_wenba_home_pull_up_version42");
            loadingMore = true;
            load(home.offset);
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        try {
            // Bad or missing JSON yields null, which onResponse skips because it is not a
            // ForumHome.
            return ForumHome.fromJson(new JSONObject(event.response.raw).getJSONObject("detail"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCacheLoaded(ApiEvent event) {
        super.onCacheLoaded(event);
        // A cached reply takes the same path as a live one, so stored data shows before the
        // network answers.
        onResponse(event);
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        // Ends the pull-to-refresh state for every reply, whatever its id.
        listView.onRefreshComplete();
        if (event.requestId == 1) {
            // Only a page-after reply clears the flag, so a finishing reload does not free a page
            // request still running.
            loadingMore = false;
        }
        if (event.response.code != 0 || !(event.response.data instanceof ForumHome)) {
            return;
        }
        ForumHome page = (ForumHome) event.response.data;
        // A reload, or a first page, replaces the held page; a later page appends its feed and
        // takes its offset and hasFeed, so 20 items plus a page of 20 gives 40 with the newer
        // offset.
        if (event.requestId == 0 || home == null) {
            home = page;
        } else {
            home.feedList.addAll(page.feedList);
            home.offset = page.offset;
            home.hasFeed = page.hasFeed;
        }
        adapter.setData(home);
    }

    @Override
    public void onRequestError(int type, int code, String message, ApiEvent event) {
        super.onRequestError(type, code, message, event);
        listView.onRefreshComplete();
        // Any failed request clears the flag so paging can be tried again.
        loadingMore = false;
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void renderState() {
    }
}

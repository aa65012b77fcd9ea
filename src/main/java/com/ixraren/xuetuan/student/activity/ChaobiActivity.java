/*
 * Loads one ChargeItem from ApiConfig.rootUrlAlt with caching on and shows it as the only row of a
 * list whose pull-to-refresh is turned off; the title-bar button opens ChaobiDetailActivity.
 * parseResponse builds the item from the reply's "detail" object. onCacheLoaded hands cached data
 * to the same onResponse path, and setDetail replaces the row. The error view appears only when a
 * request fails before any reply has reached parsing.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.R;
import com.ixraren.xuetuan.student.adapter.PlaceholderAdapter;
import com.ixraren.xuetuan.student.billing.ChargeItem;

import org.json.JSONObject;

/**
 * 钞币
 * 
 */
public class ChaobiActivity extends BaseActivity {

    /**
     * Requests count pages from 1: setupList asks for initialPage + 1.
     */
    private final int initialPage = 0;

    private PullToRefreshListView listView;
    private PlaceholderAdapter listAdapter;
    private ChargeItem detail;
    private TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_chaobi);
        initViews();
        setupList();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_chaobi);
        rightButton = (TextView) findViewById(R.id.name_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        listAdapter = new PlaceholderAdapter(this);
        listView.setAdapter(listAdapter);
        // With refresh disabled, the list is requested once, from setupList.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        requestList(initialPage + 1, 0);
    }

    private void requestList(int page, int requestType) {
        // Only type 0 sends a request; any other type does nothing.
        switch (requestType) {
            case 0:
                RequestBuilder.create(0, ApiConfig.rootUrlAlt, 1, this)
                        .setPage(page).setCache(true).send();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.name_right) {
            startActivity(new Intent(this, ChaobiDetailActivity.class));
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        super.parseResponse(event);
        Object data = null;
        try {
            switch (event.requestId) {
                case 0:
                    // Set before the JSON is read, so a reply that fails to parse still counts as
                    // loaded and keeps the error view away later.
                    dataLoaded = true;
                    JSONObject json = new JSONObject(event.response.raw);
                    data = ChargeItem.fromJson(json.getJSONObject("detail"));
                    break;
            }
        } catch (Exception e) {
            // Any parse failure leaves data null.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onCacheLoaded(ApiEvent event) {
        super.onCacheLoaded(event);
        // Cached data goes through the same handler as a live reply, so the row can be filled from
        // cache.
        onResponse(event);
    }

    @Override
    public void onResponse(ApiEvent event) {
        // Runs before the code check, so the list leaves any refreshing state on every reply.
        finishRefresh();
        super.onResponse(event);
        if (event.response.code == 0) {
            switch (event.requestId) {
                case 0:
                    setDetail(event.response.data);
                    break;
            }
        }
    }

    @Override
    public void onRequestError(int requestType, int code, String msg, ApiEvent event) {
        super.onRequestError(requestType, code, msg, event);
        finishRefresh();
        switch (requestType) {
            case 0:
                // An error after data was already loaded keeps what is shown instead of the error
                // view.
                if (!dataLoaded) {
                    showErrorView();
                }
                break;
        }
    }

    /** 结束刷新状态 */
    private void finishRefresh() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    private void setDetail(Object data) {
        // instanceof is false for null, so null and any other type are ignored.
        if (data instanceof ChargeItem) {
            if (data != null) {
                detail = (ChargeItem) data;
                // The live reply takes the place of the cached one.
                listAdapter.clear();
                listAdapter.addItem(detail);
            }
        }
    }

}

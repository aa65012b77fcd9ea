package com.ixraren.xuetuan.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ResponseCallback;

/**
 * The screens' shared base: the content layout, the retry view, closing, and the request callback
 * that each screen overrides in part.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener, ResponseCallback {

    public Dialog dialog;
    /** Set once a reply has filled the screen. */
    public boolean dataLoaded;
    public boolean cacheLoaded;
    /** Where the screen was opened from: the Intent extra "source". */
    public int sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra("source", 0);
    }

    public void setContentLayout(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
    }

    /** Shows the retry view (id retry) of the layout; a tap on it runs loadData again. */
    public void showErrorView() {
        View retry = findViewById(R.id.retry);
        if (retry != null) {
            retry.setVisibility(View.VISIBLE);
            retry.setOnClickListener(this);
        }
    }

    /** Loads the screen's data; what the retry view runs. */
    public void loadData() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /** A third-party login handed over the user's profile. */
    public void onPlatformInfoReturned() {
    }

    protected void finishPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            v.setVisibility(View.GONE);
            loadData();
        }
    }

    @Override
    public void onRequestStart(int state) {
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        return null;
    }

    @Override
    public void onCacheLoaded(ApiEvent event) {
        cacheLoaded = true;
    }

    @Override
    public void onResponse(ApiEvent event) {
    }

    @Override
    public void onRequestError(int requestId, int code, String message, ApiEvent event) {
    }
}

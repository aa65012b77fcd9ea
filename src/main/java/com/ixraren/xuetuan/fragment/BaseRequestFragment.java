/*
 * Base fragment for screens that issue ApiRequests and get results through ResponseCallback.
 * Requests held in pendingRequests are removed as their response or error arrives, each of which
 * also calls the subclass's refreshContent, and onDestroy cancels any still pending.
 * onRequestStart records a loading state and calls renderState. After each activity launch it
 * blocks further launches until the fragment resumes or receives an activity result, and it shows
 * server toasts only while resumed.
 */
package com.ixraren.xuetuan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiRequest;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.util.ToastUtil;

import java.util.ArrayList;

public abstract class BaseRequestFragment extends Fragment implements ResponseCallback {
    /**
     * Values accepted by onRequestStart; anything outside 0..2 is stored as STATE_IDLE.
     */
    public static final int STATE_LOADING = 0x00000000;
    public static final int STATE_FAILED = 0x00000001;
    public static final int STATE_IDLE = 0x00000002;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside the attached window.
     */
    public Context context;
    /** The host activity while attached, as context. */
    public Activity activity;
    public int state = STATE_IDLE;
    /**
     * Requests still in flight; entries leave on their response or error and are cancelled in
     * onDestroy.
     */
    protected ArrayList<ApiRequest> pendingRequests = new ArrayList<ApiRequest>();
    /**
     * Set after a code 0 response while resumed, or after a cache load; HomeSubTabFragment reads
     * it to decide whether to show the network error hint.
     */
    public boolean loaded;
    /**
     * True between onResume and onPause; responses arriving while false still refresh content but
     * show no toast.
     */
    protected boolean resumed;
    /**
     * Cleared after each launch so a double tap cannot open two screens; onResume and
     * onActivityResult set it again.
     */
    private boolean startAllowed = true;
    protected boolean refreshPending;

    @Override
    public void onAttach(Context activity) {
        context = activity;
        super.onAttach(activity);
        // Read after super.onAttach, once getActivity() returns the host.
        this.activity = getActivity();
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public void onResponse(ApiEvent resultObj) {
        // The request is removed and content refreshed before the toast check, so a paused
        // fragment still updates; code 0 is success, showing notifyText if present, any other code
        // shows the response text.
        removeRequest(resultObj.request);
        refreshContent();
        if (resumed) {
            if (resultObj.response.code == 0) {
                if (!TextUtils.isEmpty(resultObj.response.notifyText))
                    ToastUtil.showToast(resultObj.response.notifyText);
                loaded = true;
            } else {
                ToastUtil.showToast(resultObj.response.text);
            }
        }
    }

    @Override
    public Object parseResponse(ApiEvent response) {
        return null;
    }

    @Override
    public void onCacheLoaded(ApiEvent resultObj) {
        state = STATE_FAILED;
        refreshContent();
        loaded = true;
    }

    @Override
    public void onRequestError(int type, int code, String message, ApiEvent resultObj) {
        // With a null event nothing is removed, but content is still refreshed.
        if (resultObj != null) {
            removeRequest(resultObj.request);
        }
        refreshContent();
    }

    abstract public void refreshContent();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRequests != null) {
            // Every non-null pending request is cancelled before the list is emptied.
            for (int i = 0; i < pendingRequests.size(); i++) {
                ApiRequest request = pendingRequests.get(i);
                if (request != null) {
                    request.cancel(true);
                }
            }
            pendingRequests.clear();
        }
    }

    private void removeRequest(ApiRequest request) {
        if (pendingRequests != null)
            pendingRequests.remove(request);
    }

    @Override
    public void onRequestStart(int state) {
        // Out-of-range values such as -1 or 5 fall back to STATE_IDLE before renderState runs.
        if (state < 0 || state > STATE_IDLE) {
            state = STATE_IDLE;
        }
        this.state = state;
        renderState();
    }

    public void disallowStart() {
        startAllowed = false;
    }

    public void allowStart() {
        startAllowed = true;
    }

    public boolean isStartAllowed() {
        return startAllowed;
    }

    abstract public void renderState();

    @Override
    public void startActivity(Intent intent) {
        // Ignored until launches are allowed again; the slide-in transition is applied only when
        // the attached context is an Activity.
        if (isStartAllowed()) {
            super.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
            disallowStart();
        }
    }

    @Override
    public void onResume() {
        allowStart();
        resumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same guard and transition as startActivity.
        if (isStartAllowed()) {
            super.startActivityForResult(intent, requestCode);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
            disallowStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning with a result re-enables launches even before onResume runs.
        allowStart();
        super.onActivityResult(requestCode, resultCode, data);
    }
}

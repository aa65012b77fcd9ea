/*
 * Pull-to-refresh listener for a MsgTabFragment's list. A pull resets the polling service's sync
 * count, replays the fragment's visibility hook with the current login state, and after one second
 * posts message 2 to the fragment's handler; RefreshHandler handles that message by ending the
 * refresh indicator.
 */
package com.ixraren.xuetuan.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.service.MessagePollingService;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MsgTabFragment fragment;
    
    PullRefreshListener(final MsgTabFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        MessagePollingService.resetSyncCount();
        fragment.onVisibilityChanged(TupoApp.account.isLoggedIn());
        // The one-second delay keeps the refresh indicator visible briefly before it is closed.
        fragment.handler.sendEmptyMessageDelayed(2, 1000);
    }
}

/*
 * Pull-down refreshes the tribe fragment's list. Pull-up loads more from pageInfo's nextCursor, or
 * from an empty cursor when no page info has arrived yet.
 */
package com.ixraren.xuetuan.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TribeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TribeFragment fragment;

    TribeRefreshListener(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        fragment.refreshTribes(true);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        fragment.loadMoreTribes(fragment.pageInfo != null ? fragment.pageInfo.nextCursor : "");
    }
}

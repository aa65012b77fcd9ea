/*
 * Calls the fragment's loadMore whenever the list's last item becomes visible; loadMore ignores
 * calls while a page is already loading.
 */
package com.ixraren.xuetuan.fragment.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final HomeSubTabFragment fragment;

    LoadMoreListener(HomeSubTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadMore();
    }
}

/*
 * Jumps the fragment's inner ListView to its first row on click; listView must already have been
 * created.
 */
package com.ixraren.xuetuan.fragment.home;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final HomeSubTabFragment fragment;

    ScrollToTopClickListener(HomeSubTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.getRefreshableView().setSelection(0);
    }
}

/*
 * Swaps the sub tab row for a compact show button as the list scrolls, for list types other than 0
 * where it is installed. With row 2 at the top, it hides the tabs and slides the button in; back
 * at row 1, it slides the button out again.
 */
package com.ixraren.xuetuan.fragment.home;

import android.view.View;
import android.widget.AbsListView;

class SubTabScrollListener implements AbsListView.OnScrollListener {
    final HomeSubTabFragment fragment;

    SubTabScrollListener(HomeSubTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.showTabButton != null) {
            // The visibility checks make each swap happen once per crossing instead of on every
            // scroll callback at that row.
            if (firstVisibleItem == 2 && fragment.showTabButton.getVisibility() == View.GONE) {
                fragment.subTabView.setVisibility(View.GONE);
                fragment.showTabButton.setVisibility(View.VISIBLE);
                fragment.showTabButton.startAnimation(fragment.slideInAnim);
            } else if (firstVisibleItem == 1 && fragment.showTabButton.getVisibility() == View.VISIBLE) {
                fragment.subTabView.setVisibility(View.GONE);
                fragment.showTabButton.setVisibility(View.GONE);
                fragment.showTabButton.startAnimation(fragment.slideOutAnim);
            }
        }
    }
}

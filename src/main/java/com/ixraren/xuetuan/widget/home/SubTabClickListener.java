/*
 * Handles a tap on one sub-tab. When the tapped tribe is not already selected, it updates the
 * owning HomeSubTabView's selection and notifies that view's item listener with the tab's position
 * and data. When the view's type is 1, it also hides the view.
 */
package com.ixraren.xuetuan.widget.home;

import android.view.View;

import com.ixraren.xuetuan.bean.TribeSummary;

class SubTabClickListener implements View.OnClickListener {
    final HomeSubTabView.SubTabAdapter owner;
    private final TribeSummary tab;
    private final int index;

    SubTabClickListener(HomeSubTabView.SubTabAdapter owner, TribeSummary tab, int index) {
        this.owner = owner;
        this.tab = tab;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // selectedIndex is compared with tribeId, so it holds a tribe id rather than a list
        // position. Tapping the current tab does nothing.
        if (owner.tabView.subTabGroup.selectedIndex != tab.tribeId) {
            owner.tabView.setSelectState(tab.tribeId);
            if (owner.tabView.itemClickListener != null) {
                owner.tabView.itemClickListener.onItemClick(index, tab);
            }
            if (owner.tabView.type == 1) {
                owner.tabView.setVisibility(View.GONE);
            }
        }
    }
}

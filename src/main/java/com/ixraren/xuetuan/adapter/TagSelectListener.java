/*
 * Moves the selection in the sub-category tab strip to the tapped tab and, when the adapter's
 * activity is present, loads that sub-category and collapses the strip. The previous tab is found
 * through adapter.mSelectedIndex, so that index must be updated only after the old tab has been
 * cleared.
 */
package com.ixraren.xuetuan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.widget.self.FlowLayout;

class TagSelectListener implements View.OnClickListener {
    private final int index;
    private final TextView tab;
    private final FlowLayout flowLayout;


    final FinderCategoryAdapter adapter;

    TagSelectListener(FinderCategoryAdapter adapter, FlowLayout flowLayout, TextView textView, int i) {
        this.adapter = adapter;
        this.flowLayout = flowLayout;
        this.tab = textView;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        flowLayout.getChildAt(adapter.mSelectedIndex).setSelected(false);
        ((TextView) flowLayout.getChildAt(adapter.mSelectedIndex)).setTextColor(Color.WHITE);
        tab.setSelected(true);
        tab.setTextColor(adapter.mColor);
        adapter.mSelectedIndex = index;

        if (adapter.mActivity != null) {
            // The tribeId is taken from subCategories at the new index, which matches the tapped
            // tab because the tabs were added in list order.
            adapter.mActivity.loadSubCategory(adapter.mData.subCategories.get(adapter.mSelectedIndex).tribeId, 0);
            adapter.mActivity.setExpanded(false);
        }

    }
}

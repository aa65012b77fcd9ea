/*
 * Toggles one rating label's selection on click. It keeps the adapter's comma-terminated id string
 * in step with the item's enabled flag and restyles the view to match.
 */
package com.ixraren.xuetuan.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.RatingGroups;
import com.ixraren.xuetuan.util.ResourceUtil;

class LabelClickListener implements View.OnClickListener {
    private final RatingGroups.RatingItem tag;
    final CommentDialog.LabelAdapter adapter;

    LabelClickListener(CommentDialog.LabelAdapter adapter, RatingGroups.RatingItem tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        tag.enabled = !tag.enabled;
        String str = tag.id + ",";
        if (tag.enabled) {
            adapter.selectedLabels.append(str);
        } else {
            // Putting a comma in front of both the buffer and the token matches whole ids only.
            // For example, removing 3 from "13,3," finds ",3," at index 3, which is exactly where
            // "3," begins in the buffer.
            int index = ("," + adapter.selectedLabels).indexOf("," + str);
            adapter.selectedLabels.delete(index, index + str.length());
        }
        v.setBackgroundResource(tag.enabled ? R.drawable.back_blue_corner_14 : R.drawable.back_gray_empty_corner_14);
        ((TextView) v).setTextColor(ResourceUtil.getColor(tag.enabled ? R.color.white : R.color.text_light_gray));
    }

}

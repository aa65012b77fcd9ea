/*
 * Handles a tap on one of the report reason rows. It closes the holder's dialog, maps the tapped
 * view to a reason number from 0 to 6, and sends that number through the topic screen's
 * reportSpam.
 */
package com.ixraren.wenba.activity;

import android.view.View;

import com.ixraren.xuetuan.R;

class TypeMenuClickListener implements View.OnClickListener {
    /**
     * Kept between taps, so a view matching none of the seven ids reports the last chosen type, or
     * 0 on the first tap.
     */
    int type = 0;
    final TopicReportClickListener holder;

    TypeMenuClickListener(TopicReportClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
        final int id = v.getId();
        if (id == R.id.type0) {
            type = 0;
        } else if (id == R.id.type1) {
            type = 1;
        } else if (id == R.id.type2) {
            type = 2;
        } else if (id == R.id.type3) {
            type = 3;
        } else if (id == R.id.type4) {
            type = 4;
        } else if (id == R.id.type5) {
            type = 5;
        } else if (id == R.id.type6) {
            type = 6;
        }
        holder.topicActivity.reportSpam(type);
    }
}

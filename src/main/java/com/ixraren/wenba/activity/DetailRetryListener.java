/*
 * Retry taps put the topic detail list back into its refreshing state; the view tapped is not
 * read.
 */
package com.ixraren.wenba.activity;

import android.view.View;

class DetailRetryListener implements View.OnClickListener {
    final WenbaTopicDetailActivity activity;

    DetailRetryListener(WenbaTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setRefreshing();
    }
}

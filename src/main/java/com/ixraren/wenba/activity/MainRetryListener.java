/*
 * Retry taps on the main screen put its list back into the refreshing state.
 */
package com.ixraren.wenba.activity;

import android.view.View;

class MainRetryListener implements View.OnClickListener {
    final WenbaMainActivity activity;

    MainRetryListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setRefreshing();
    }
}

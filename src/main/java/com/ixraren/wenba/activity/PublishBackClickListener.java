/*
 * Click listener bound to a single publish screen; it ignores the view passed in, so it can be
 * attached to any back control.
 */
package com.ixraren.wenba.activity;

import android.view.View;

/**
 * Back taps go through the activity's finishPage.
 */
class PublishBackClickListener implements View.OnClickListener {
    final WenbaPublishActivity activity;

    PublishBackClickListener(WenbaPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPage();
    }
}

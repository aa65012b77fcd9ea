package com.ixraren.wenba.activity;

import android.view.View;

/**
 * Back taps go through the activity's goBack.
 */
class PublishBackClickListener implements View.OnClickListener {
    final WenbaPublishActivity activity;

    PublishBackClickListener(WenbaPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}

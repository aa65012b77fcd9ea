/*
 * Closes the publish screen's popup on click; the null check makes taps harmless before any popup
 * exists.
 */
package com.ixraren.wenba.activity;

import android.view.View;

class PublishDismissListener implements View.OnClickListener {
    final WenbaPublishActivity activity;

    PublishDismissListener(WenbaPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popup != null)
            activity.popup.dismiss();
    }
}

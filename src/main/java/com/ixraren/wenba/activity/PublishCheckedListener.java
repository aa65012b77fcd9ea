/*
 * Keeps the publish screen's checkedFlag string in step with a compound button: each change
 * overwrites it with "1" when checked or "0" when not. Until the first change, the flag holds
 * whatever the screen set.
 */
package com.ixraren.wenba.activity;

import android.widget.CompoundButton;

class PublishCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final WenbaPublishActivity activity;

    PublishCheckedListener(WenbaPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.checkedFlag = "1";
        } else {
            activity.checkedFlag = "0";
        }
    }
}

/*
 * A long press on the settings screen opens BugFixActivity.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

class BugFixLongClickListener implements View.OnLongClickListener {
    final SystemSettingActivity activity;

    BugFixLongClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.startActivity(new Intent(activity, BugFixActivity.class));
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}

/*
 * A StudentDetailActivity menu action that calls showAvatar and then closes the menu popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class StudentRefreshClickListener implements View.OnClickListener {
    final StudentDetailActivity activity;

    StudentRefreshClickListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatar();
        // menuPopup can be null, so the dismiss call is guarded.
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
        }
    }
}

/*
 * Sends a system share request to ApiConfig.SYSTEM_SHARE_URL with no key-value parameters, then
 * closes the settings popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class SystemShareClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    SystemShareClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // create takes 0 and 4 here, unlike the 5 or 6 with 2 used by the share listeners on the
        // contact page.
        RequestBuilder.create(0, ApiConfig.SYSTEM_SHARE_URL,
                4, activity).send();
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

/*
 * A settings popup action that calls ChatDatabase.clearAll, shows a toast saying whether it
 * returned true, and closes the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.db.ChatDatabase;
import com.ixraren.xuetuan.util.ToastUtil;

class ClearDataClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    ClearDataClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ChatDatabase.getInstance().clearAll()) {
            ToastUtil.showToast("清除完成");
        } else {
            ToastUtil.showToast("清除失败，请重试");
        }
        // The popup is dismissed whether the clear succeeded or failed.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

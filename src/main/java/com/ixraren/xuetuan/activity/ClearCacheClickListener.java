/*
 * Clears the cache from the settings popup, reports the freed amount in a toast, and refreshes the
 * cache-size label.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.util.ToastUtil;

class ClearCacheClickListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    ClearCacheClickListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The size is measured before clearing because the toast reports it as the amount cleaned.
        String str = BlobNames.formatSize(BlobNames.getCacheSize());
        if (BlobNames.clearCache()) {
            ToastUtil.showToast("共清理" + str + "缓存");
        } else {
            ToastUtil.showToast("清除缓存异常，请稍后重试！");
        }
        // The size is read again after clearing, so the label shows whatever remains, even after a
        // failed clear.
        activity.cacheSizeText.setText(BlobNames.formatSize(BlobNames.getCacheSize()));
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

/*
 * Receives the result of a social-platform logout started from SystemSettingActivity. It shows a
 * success toast when the status is 200 and a failure toast otherwise.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.util.ToastUtil;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LogoutListener implements SocializeListeners.SocializeClientListener {
    final SystemSettingActivity activity;

    LogoutListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The no-argument callback is left empty.
     */
    @Override
    public void a() {
    }

    @Override
    public void a(int status, com.umeng.socialize.bean.ay entity) {
        // Only status 200 counts as success, and the entity argument is never read.
        if (status == 200) {
            ToastUtil.showToast("注销成功");
        } else {
            ToastUtil.showToast("注销失败");
        }
    }
}

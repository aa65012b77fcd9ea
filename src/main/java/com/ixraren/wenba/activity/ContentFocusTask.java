/*
 * Runnable that moves input focus back to the publish screen's content field when it runs.
 */
package com.ixraren.wenba.activity;

class ContentFocusTask implements Runnable {
    final WenbaPublishActivity activity;

    ContentFocusTask(WenbaPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //重新获取焦点
        activity.contentEdit.requestFocus();
    }
}

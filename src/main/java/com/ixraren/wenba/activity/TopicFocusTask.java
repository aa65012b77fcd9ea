/*
 * Runnable that gives input focus back to the publish screen's topic field when it runs.
 */
package com.ixraren.wenba.activity;

class TopicFocusTask implements Runnable {
    final WenbaPublishActivity activity;

    TopicFocusTask(WenbaPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //重新获取焦点
        activity.topicEdit.requestFocus();
    }
}

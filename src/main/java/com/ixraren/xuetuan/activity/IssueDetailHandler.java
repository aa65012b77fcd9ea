/*
 * STATE_EXPIRED messages from the countdown thread call refreshUi, STATE_ERROR messages show a
 * toast, and any other code is ignored.
 */
package com.ixraren.xuetuan.activity;

import android.os.Handler;
import android.os.Message;

import com.ixraren.xuetuan.util.ToastUtil;

class IssueDetailHandler extends Handler{
  final IssueDetailActivity activity;

  IssueDetailHandler(IssueDetailActivity activity){
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg){
    switch(msg.what){
      case IssueDetailActivity.STATE_EXPIRED:
        activity.refreshUi();
        break;
      case IssueDetailActivity.STATE_ERROR:
        ToastUtil.showToast("下载成功，请点击附件查看！");
    }
  }
}

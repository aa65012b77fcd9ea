/*
 * Turns message 10 into a call to the fragment's onRefresh and ignores every other message code.
 */
package com.ixraren.xuetuan.home2;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
  final LoadingFragment fragment;

  RefreshHandler(LoadingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 10:
      this.fragment.onRefresh();
    }
  }
}

/*
 * Registered for the sub-tab data-ready action and forwarded as message 10, which RefreshHandler
 * turns into onRefresh.
 */
package com.ixraren.xuetuan.home2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Forwards the sub-tab data-ready broadcast to the fragment's handler. */
class ReadyReceiver extends BroadcastReceiver
{
  final LoadingFragment fragment;

  ReadyReceiver(LoadingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("xuetuan.sub.tab.data.ready".equals(intent.getAction()))
      this.fragment.handler.obtainMessage(10).sendToTarget();
  }
}

/*
 * Handles the list's two pull gestures. Pulling down resets the offset and sends a full reload.
 * Pulling up sends a load-more from the current offset and logs an analytics event for list types
 * 3 and 2.
 */
package com.ixraren.xuetuan.home2;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class PullRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final HomeListFragment fragment;

  PullRefreshListener(HomeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    this.fragment.offset = 0;
    this.fragment.requestData(10, 1, true);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Offset is kept, so the next page starts where the last response ended.
    this.fragment.requestData(11, 1, false);
    HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
    if (3 == this.fragment.getListType())
      AnalyticsEvents.logEventWithParams(this.fragment.getActivity(), "dian_home_up_pull_quality_course", params);
    else if (2 == this.fragment.getListType())
      AnalyticsEvents.logEventWithParams(this.fragment.getActivity(), "dian_home_up_pull_xuetuan", params);
  }
}

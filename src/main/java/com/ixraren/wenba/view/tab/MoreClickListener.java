/*
 * Toggles the forum grid between its collapsed and expanded lengths when the more cell is tapped,
 * logging the same classify event a forum cell logs, under the more label.
 */
package com.ixraren.wenba.view.tab;

import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class MoreClickListener implements View.OnClickListener {
  final WenbaItemGridView.GridItemAdapter adapter;
  private final int position;

  MoreClickListener(WenbaItemGridView.GridItemAdapter adapter, int position) {
    super();
    this.adapter = adapter;
    this.position = position;

  }

  @Override
  public void onClick(View v) {
    HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
    params.put("name", "更多");
    params.put("position", String.valueOf(position + 1));
    AnalyticsEvents.logEventWithParams(adapter.outer.context,
        "dian_wenba_home_classify_version42", params);
    adapter.outer.expanded = !adapter.outer.expanded;
    // The refresh makes getCount return the new length and redraws the toggle cell with the
    // matching label and arrow.
    adapter.outer.adapter.notifyDataSetChanged();
  }
}

/*
 * Handles a tap on one forum cell of WenbaItemGridView: it logs an analytics event with the forum
 * name and 1-based position, then starts an activity chosen by the grid's source.
 */
package com.ixraren.wenba.view.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.activity.WenbaPublishActivity;
import com.ixraren.wenba.model.Forum;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

import java.util.HashMap;

class ItemClickListener implements View.OnClickListener {
  final WenbaItemGridView.GridItemAdapter adapter;
  private final Forum item;
  private final int position;

  ItemClickListener(WenbaItemGridView.GridItemAdapter adapter, Forum item, int position) {
    super();
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
    params.put("name", item.name);
    // Shifted to 1-based for analytics, e.g. the first cell logs "1".
    params.put("position", String.valueOf(position + 1));
    String event = null;
    Intent intent;
    // Source 1 (list mode) opens WenbaPublishActivity for the tapped forum and finishes the
    // hosting Activity when the context is one; any other source opens the forum page with the
    // grid's entranceType.
    switch (adapter.outer.source) {
      default:
        event = "dian_wenba_home_classify_version42";
        intent = IntentFactory.forumIntent(adapter.outer.context, item.id,
            adapter.outer.entranceType);
        break;
      case 1:
        event = "dian_wenba_list_version42";
        intent = new Intent(adapter.outer.context,
            WenbaPublishActivity.class);
        intent.putExtra("forum_id", item.id);
        intent.putExtra("source", 16);
        if (adapter.outer.context instanceof Activity) {
          Activity activity = (Activity) adapter.outer.context;
          activity.finish();
        }
        break;
    }
    // Placed after the switch so both branches log with their own event name and the shared
    // params.
    AnalyticsEvents.logEventWithParams(adapter.outer.context, event, params);
    adapter.outer.context.startActivity(intent);
  }
}

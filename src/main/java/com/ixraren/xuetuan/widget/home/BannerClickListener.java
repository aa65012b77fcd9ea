/*
 * Opens the target of a tapped banner. ActionRouter turns the entry's data into an Intent, and
 * only when that Intent is non-null is the activity started with source 19 and a
 * dian_recommend_banner analytics event logged.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.bean.course.ActivityEntry;
import com.ixraren.xuetuan.text.ActionRouter;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class BannerClickListener implements View.OnClickListener{
    final BannerView.BannerPagerAdapter adapter;
    private final ActivityEntry activityEntry;
    private final int position;

    BannerClickListener(BannerView.BannerPagerAdapter adapter, ActivityEntry activityEntry, int position) {
        this.adapter = adapter;

        this.activityEntry = activityEntry;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActionRouter.getInstance().parseIntent(adapter.bannerView.context, activityEntry.data);
        if (intent != null){
           intent.putExtra("source", 19);
           adapter.bannerView.context.startActivity(intent);
           HashMap<String, String> map = AnalyticsEvents.buildLoginParams();
           if(!TextUtils.isEmpty(activityEntry.activityId)) {
               map.put("banner_id", activityEntry.activityId);
           }
           // The pager position is unbounded, so it is reduced to the entry index: position 152
           // with 3 entries logs "2".
           map.put("position", position % adapter.entries.size() + "");
           AnalyticsEvents.logEventWithParams(adapter.bannerView.context, "dian_recommend_banner", map);
        }
    }
}

/*
 * Starts the activity that a recommend banner's entry data maps to through ActionRouter, tagged
 * with source 19. It then logs a "dian_recommend_banner" event. A tap whose data yields no Intent
 * does nothing and logs nothing.
 */
package com.ixraren.xuetuan.home2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.bean.course.ActivityEntry;
import com.ixraren.xuetuan.text.ActionRouter;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

/**
 * Opens the target of a banner page of RecommendAdapter, as widget.home.BannerClickListener does
 * for the home banner.
 */
class BannerClickListener implements View.OnClickListener {
	final RecommendAdapter.BannerAdapter adapter;
	private final ActivityEntry entry;
	private final int position;

	BannerClickListener(RecommendAdapter.BannerAdapter adapter, ActivityEntry entry, int position) {
		this.adapter = adapter;
		this.entry = entry;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = ActionRouter.getInstance().parseIntent(v.getContext(), entry.data);
		if (intent != null) {
			intent.putExtra("source", 19);
			v.getContext().startActivity(intent);
			HashMap<String, String> map = AnalyticsEvents.buildLoginParams();
			// An entry without an activity id logs the event with no banner_id key.
			if (!TextUtils.isEmpty(entry.activityId)) {
				map.put("banner_id", entry.activityId);
			}
			// The position can run past the entry count, and the modulo folds it back into a slot:
			// position 7 with 5 entries logs "2".
			map.put("position", position % adapter.entries.size() + "");
			AnalyticsEvents.logEventWithParams(v.getContext(), "dian_recommend_banner", map);
		}
	}
}

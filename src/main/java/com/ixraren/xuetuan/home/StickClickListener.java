/*
 * Toggles whether a session is stuck to the top by storing a per-sender value in StickPrefs, then
 * refreshes the adapter.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.prefs.StickPrefs;
import com.ixraren.xuetuan.util.AnalyticsEvents;

class StickClickListener implements View.OnClickListener {
	
	final ItemLongClickListener parent;

	private final ChatMessage session;

	StickClickListener(ItemLongClickListener pListener, ChatMessage session) {
		this.parent = pListener;
		this.session = session;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.dismissPopup();
		if (session.timestamp > 90000000000000000L) { // 已置顶的，取消置顶操作
			AnalyticsEvents.logEvent(parent.fragment.getContext(), "dian_ding");
			// Storing zero drops the sender below the stuck threshold.
			StickPrefs.getInstance().putLong(session.sender, 0L);
			parent.fragment.adapter.notifyDataSetChanged();
		} else {
			AnalyticsEvents.logEvent(parent.fragment.getContext(), "dian_ding_cancel");
			// Each stick takes one more than the last stored value, starting from
			// 90000000000000000. The first stick gets 90000000000000001 and later ones get larger
			// values.
			long time = StickPrefs.getInstance().getLong(
					"last_stick_time", 90000000000000000L) + 1;
			StickPrefs.getInstance().putLong(session.sender, time);
			// The counter is saved so the next stick continues from this value.
			StickPrefs.getInstance().putLong("last_stick_time", time);
			parent.fragment.adapter.notifyDataSetChanged();
		}
	}

}

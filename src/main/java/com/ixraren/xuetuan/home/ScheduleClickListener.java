/*
 * Opens the schedule screen from the message tab, logging an analytics event first, but only for a
 * logged-in account.
 */
package com.ixraren.xuetuan.home;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.ScheduleActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

class ScheduleClickListener implements View.OnClickListener {

	public ScheduleClickListener(MsgTabFragment msgTabFragment) {
		this.fragment = msgTabFragment;
	}
	
	final MsgTabFragment fragment;
	
	@Override
	public void onClick(View v) {
		if (TupoApp.account.isLoggedIn()) {
			AnalyticsEvents.logEvent(fragment.getContext(), "dian_tab_msg_kebiao");
			fragment.startActivity(new Intent(fragment.context, ScheduleActivity.class));
		} else {
			// Logged-out users go to the login screen instead, with a label naming this entry as
			// the source.
			fragment.startActivity(IntentFactory.createLoginIntent(fragment.getActivity(), "底部学团tab－课程表"));
		}
	}
}

/*
 * Opens the contacts screen from the message tab, logging an analytics event first, but only for a
 * logged-in account.
 */
package com.ixraren.xuetuan.home;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.TabHostContactActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

class ContactClickListener implements View.OnClickListener {
	
	final MsgTabFragment fragment;
	
	public ContactClickListener(MsgTabFragment msgTabFragment) {
		this.fragment = msgTabFragment;
	}

	@Override
	public void onClick(View v) {
		if (TupoApp.account.isLoggedIn()) {
			AnalyticsEvents.logEvent(fragment.getContext(), "dian_tab_msg_contact");
			fragment.startActivity(new Intent(fragment.context, TabHostContactActivity.class));
		} else {
			// Logged-out users go to the login screen instead, with a label naming this entry as
			// the source.
			fragment.startActivity(IntentFactory.createLoginIntent(fragment.getActivity(), "底部学团tab－联系人"));
		}
	}
}

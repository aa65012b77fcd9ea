/*
 * Handles taps on the unread header by logging an analytics event and then asking the fragment to
 * send its mark-all-read request, whose success reloads the first page.
 */
package com.ixraren.wenba.fragment;

import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;

class ReadAllClickListener implements View.OnClickListener {

	final WenbaListFragment fragment;

    ReadAllClickListener(WenbaListFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onClick(View v) {
		AnalyticsEvents.logEvent(this.fragment.context, "dian_wenba_msg_readall");
		this.fragment.markAllRead();
	}

}

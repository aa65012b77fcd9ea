/*
 * Starts a report on a reply: it closes the activity's menu popup, logs an analytics event and
 * shows the report dialog.
 */
package com.ixraren.wenba.activity;

import android.app.Dialog;
import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.PopupUtil;

class ReplyReportClickListener implements View.OnClickListener {

	final WenbaReplyDetailActivity activity;
	/**
	 * Holds the shown dialog so the ReportTypeClickListener created with this object can dismiss
	 * it when a type is chosen.
	 */
	Dialog dialog;

	ReplyReportClickListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuPopup != null) {
			activity.menuPopup.dismiss();
		}
		AnalyticsEvents.logEvent(activity, "dian_wenba_reply_report");
		dialog = PopupUtil.showReportDialog(activity, new ReportTypeClickListener(this));
	}

}

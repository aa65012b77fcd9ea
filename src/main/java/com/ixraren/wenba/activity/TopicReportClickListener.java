/*
 * Starts a report on a topic: it closes the activity's menu popup, logs an analytics event and
 * shows the report dialog with a TypeMenuClickListener built from this object.
 */
package com.ixraren.wenba.activity;

import android.app.Dialog;
import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.PopupUtil;

class TopicReportClickListener implements View.OnClickListener {

	final WenbaTopicDetailActivity topicActivity;
	/**
	 * Keeps the dialog returned by PopupUtil, reachable through this object after it is shown.
	 */
	Dialog dialog;

	TopicReportClickListener(WenbaTopicDetailActivity activity) {
		topicActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (topicActivity.menuPopup != null) {
			topicActivity.menuPopup.dismiss();
		}
		AnalyticsEvents.logEvent(topicActivity, "dian_wenba_topic_report");
		dialog = PopupUtil.showReportDialog(topicActivity, new TypeMenuClickListener(this));
	}

}

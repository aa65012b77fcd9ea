/*
 * Records the wheel choice in activity.selectedIndex and logs an analytics event for it.
 */
package com.ixraren.xuetuan.student.activity;

import com.ixraren.xuetuan.ui.widget.WheelView;
import com.ixraren.xuetuan.util.AnalyticsEvents;

class StudentSplashWheelListener extends WheelView.OnWheelViewListener {

	final StudentSplashActivity activity;

	StudentSplashWheelListener(StudentSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String item) {
		// The stored index is the wheel position minus one: position 2 gives selectedIndex 1 and
		// logs the first event.
		activity.selectedIndex = position - 1;
		// Only indices 1 to 6 log an event; 0 and any other value are stored without logging.
		switch (activity.selectedIndex) {
			case 1 :
				AnalyticsEvents.logEvent(activity, "dian_qidong_chu1");
				break;
			case 2 :
				AnalyticsEvents.logEvent(activity, "dian_qidong_chu2");
				break;
			case 3 :
				AnalyticsEvents.logEvent(activity, "dian_qidong_chu3");
				break;
			case 4 :
				AnalyticsEvents.logEvent(activity, "dian_qidong_gao1");
				break;
			case 5 :
				AnalyticsEvents.logEvent(activity, "dian_qidong_gao2");
				break;
			case 6 :
				AnalyticsEvents.logEvent(activity, "dian_qidong_gao3");
				break;
		}
	}

}

/*
 * Shares one course card to a private chat. A tap sends share_type course_card, the courseId given
 * at construction and the activity's cid to the share endpoint with request code 3, then closes
 * any open dialog.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

/*
 * 分享课程到私信
 */
class ShareCourseCardClickListener implements View.OnClickListener{
	final TabHostContactActivity activity;

	private final String courseId;
	ShareCourseCardClickListener(TabHostContactActivity activity, String courseId) {
		this.activity = activity;
		this.courseId = courseId;
	}

	@Override
	public void onClick(View v) {
		// 分享到私信
		RequestBuilder.create(3, ApiConfig.shareUrl, 2, activity)
		.send("share_type", "course_card", "course_id", courseId, "cid", activity.cid);
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}

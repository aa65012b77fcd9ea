/*
 * Starts publishing into one forum from the header's publish button: logged-in users get
 * WenbaPublishActivity with the forum id, and everyone else is sent to the login screen instead.
 */
package com.ixraren.wenba.view;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.activity.WenbaPublishActivity;
import com.ixraren.wenba.model.Forum;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

class PublishClickListener implements View.OnClickListener {
	final WenbaMainHeadView head;
	private final Forum forumInfo;

	PublishClickListener(WenbaMainHeadView head, Forum forumInfo) {
		super();
		this.head = head;
		this.forumInfo = forumInfo;
	}

	@Override
	public void onClick(View v) {
		boolean isLoggedIn = TupoApp.account.isLoggedIn();
		if (isLoggedIn) {
			AnalyticsEvents.logEvent(head.context, "dian_wenba_main_publish_version42");
			Intent intent = new Intent(head.context, WenbaPublishActivity.class);
			intent.putExtra("forum_id", forumInfo.id);
			// Source 16 is the same value ItemClickListener passes when it opens this activity in
			// list mode.
			intent.putExtra("source", 16);
			head.context.startActivity(intent);
		} else {
			head.context.startActivity(IntentFactory.createLoginIntent(head.context,"问吧-主页"));
		}
	}
}

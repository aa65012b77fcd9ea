/*
 * Guards the comment box on the post page. When the box gains focus, a logged-in user keeps focus
 * and the bottom panel is hidden, while a guest is sent to the login screen.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

/*
 * 未登录不能评论
 */
class TieziFocusChangeListener implements View.OnFocusChangeListener{
	final TieziDetailActivity activity;

	TieziFocusChangeListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			if (TupoApp.account.isLoggedIn()) {
				activity.commentEdit.requestFocus();
				activity.bottomPanel.setVisibility(View.GONE);
			} else {
				activity.startActivity(IntentFactory.createLoginIntent(activity, "帖子"));
			}
		}
	}
}

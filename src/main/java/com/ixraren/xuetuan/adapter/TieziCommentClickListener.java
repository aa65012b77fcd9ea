/*
 * For a logged-in user, opens the post detail screen for the item's post with the is_comment extra
 * set to true. Otherwise it starts the login screen built by IntentFactory.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.TieziDetailActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.feed.UserItem;
import com.ixraren.xuetuan.util.IntentFactory;

class TieziCommentClickListener implements android.view.View.OnClickListener {

	TieziCommentClickListener(TieziAdapter adapter, UserItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		if (TupoApp.account.isLoggedIn()) {
			Intent intent = new Intent(adapter.context, TieziDetailActivity.class);
			intent.putExtra("tiezi_id", item.tieziId);
			// This extra is what sets this listener apart from the plain open-post listeners,
			// which pass only the post id.
			intent.putExtra("is_comment", true);
			adapter.context.startActivity(intent);
		} else {
			adapter.context.startActivity(IntentFactory.createLoginIntent(
					adapter.context, "部落"));
		}
	}

	private final UserItem item;
	final TieziAdapter adapter;
}

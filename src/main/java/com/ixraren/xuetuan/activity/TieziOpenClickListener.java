/*
 * Dismisses the popup, then starts TieziDetailActivity with the post extra's postId as the
 * tiezi_id extra, passed without conversion.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class TieziOpenClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.TribeTieziExtra extra;

	TieziOpenClickListener(BaseActivity activity, ChatRecord.TribeTieziExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		Intent intent = new Intent(chatActivity, TieziDetailActivity.class);
		intent.putExtra("tiezi_id", extra.postId);
		chatActivity.startActivity(intent);
	}
	
}

/*
 * Opens the post detail screen for the post behind a UserItem, with no login check. It differs
 * from the TieziItem variant only in the item type it reads the id from.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.TieziDetailActivity;
import com.ixraren.xuetuan.bean.feed.UserItem;

class TieziOpenClickListener implements android.view.View.OnClickListener {

	TieziOpenClickListener(TieziAdapter adapter, UserItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TieziDetailActivity.class);
		intent.putExtra("tiezi_id", item.tieziId);
		adapter.context.startActivity(intent);
	}

	private final UserItem item;
	final TieziAdapter adapter;
}

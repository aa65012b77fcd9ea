/*
 * Opens the post detail screen for a TieziItem, passing only its post id and doing no login check.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.TieziDetailActivity;
import com.ixraren.xuetuan.bean.feed.TieziItem;

class TieziDetailClickListener implements android.view.View.OnClickListener {

	TieziDetailClickListener(TieziAdapter adapter, TieziItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TieziDetailActivity.class);
		// The same "tiezi_id" key is used by the other listeners that open this screen.
		intent.putExtra("tiezi_id", item.tieziId);
		adapter.context.startActivity(intent);
	}

	private final TieziItem item;
	final TieziAdapter adapter;
}

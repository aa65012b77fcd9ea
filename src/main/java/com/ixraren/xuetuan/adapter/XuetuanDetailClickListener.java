/*
 * Opens XuetuanDetailActivity for the clicked XuetuanItem, passing its channel id as the only
 * extra and doing no login check.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.XuetuanDetailActivity;
import com.ixraren.xuetuan.bean.xuetuan.XuetuanItem;

class XuetuanDetailClickListener implements android.view.View.OnClickListener {

	XuetuanDetailClickListener(TieziAdapter adapter, XuetuanItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				XuetuanDetailActivity.class);
		intent.putExtra("channel_id", item.channelId);
		adapter.context.startActivity(intent);
	}

	private final XuetuanItem item;
	final TieziAdapter adapter;
}

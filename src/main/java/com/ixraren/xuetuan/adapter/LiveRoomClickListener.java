/*
 * Opens the live room's preview when a whiteboard page is clicked. The adapter's context must be a
 * LiveRoomActivity, because the click casts it to that type.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

import com.ixraren.xuetuan.activity.LiveRoomActivity;

class LiveRoomClickListener implements android.view.View.OnClickListener {

	LiveRoomClickListener(WhiteboardPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		((LiveRoomActivity) adapter.context).openPreview();
	}

	final WhiteboardPagerAdapter adapter;
}

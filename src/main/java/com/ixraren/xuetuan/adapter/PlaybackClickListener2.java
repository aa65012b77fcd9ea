/*
 * Hands the clicked page index and the adapter's image URL list to the playback screen's gallery.
 * The adapter's context must be a CoursePlaybackActivity, because the click casts it to that type.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

import com.ixraren.xuetuan.activity.CoursePlaybackActivity;

class PlaybackClickListener2 implements android.view.View.OnClickListener {

	PlaybackClickListener2(WhiteboardPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		((CoursePlaybackActivity) adapter.context).openGallery(position,
				adapter.imageUrls);
	}

	private final int position;
	final WhiteboardPagerAdapter adapter;
}

/*
 * Opens the gallery screen at the clicked page. It passes the clicked index, the adapter's full
 * image URL list, and a screen orientation extra of 0.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.GalleryActivity;

class GalleryClickListener implements View.OnClickListener {

	GalleryClickListener(WhiteboardPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GalleryActivity.class);
		intent.putExtra("screen_orientation", 0);
		// The position indexes imageUrls, which setData builds in the same order as the pages.
		intent.putExtra("cur_Index", position);
		intent.putStringArrayListExtra("image_url", adapter.imageUrls);
		adapter.context.startActivity(intent);
	}

	private final int position;
	final WhiteboardPagerAdapter adapter;
}

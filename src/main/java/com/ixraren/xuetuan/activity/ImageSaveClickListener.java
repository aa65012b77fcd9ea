/*
 * Closes the activity's popup, then has that activity save the picture at the url given at
 * construction.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

/**
 * "Save picture" in a picture record's menu.
 */
class ImageSaveClickListener implements View.OnClickListener {
	final BaseActivity chatActivity;
	private final String url;

	ImageSaveClickListener(BaseActivity activity, String url) {
		this.chatActivity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.saveImage(url);
	}
}

/*
 * Opens the chooser with code 8, with the text content's text in the fourth slot and the first
 * three slots null. The popup is dismissed only after the chooser call.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionDetailClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite.TextContent detail;

	CollectionDetailClickListener(CollectionListActivity activity, Favorite.TextContent detail) {
		this.collectionActivity = activity;
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		collectionActivity.openChooser(8, new String[] { null, null, null, detail.text });
		collectionActivity.dismissPopup();
	}
}

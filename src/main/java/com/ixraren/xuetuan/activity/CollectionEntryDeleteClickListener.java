/*
 * Click handler that asks the activity to delete the favourite identified by the stored entry's
 * shoucangId, then dismisses the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionEntryDeleteClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite entry;

	CollectionEntryDeleteClickListener(CollectionListActivity activity, Favorite entry) {
		this.collectionActivity = activity;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		collectionActivity.deleteCollection(entry.shoucangId);
		collectionActivity.dismissPopup();
	}
}

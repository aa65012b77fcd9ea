/*
 * Click handler that passes the stored entry's shoucangId to the activity's deleteCollection, then
 * dismisses the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionEntryRemoveClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite entry;

	CollectionEntryRemoveClickListener(CollectionListActivity activity, Favorite entry) {
		this.collectionActivity = activity;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		collectionActivity.deleteCollection(entry.shoucangId);
		collectionActivity.dismissPopup();
	}
}

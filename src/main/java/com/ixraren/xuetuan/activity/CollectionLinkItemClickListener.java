/*
 * Opens the chooser with code 2 and the post content's tribeIcon, summary, tribeName, postId as
 * text, and title, then dismisses the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionLinkItemClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite.TribePostContent item;

	CollectionLinkItemClickListener(CollectionListActivity activity, Favorite.TribePostContent item) {
		this.collectionActivity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		collectionActivity.openChooser(2, new String[] { item.tribeIcon, item.summary,
			item.tribeName, item.postId + "", item.title });
		collectionActivity.dismissPopup();
	}
}

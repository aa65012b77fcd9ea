/*
 * When savedImageUrl is set, passes it to BitmapUtil.saveImage with a BitmapCallbackForCollection
 * built around this listener. The popup is dismissed either way, including when no URL is set.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.util.BitmapUtil;

class CollectionShareClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;

	CollectionShareClickListener(CollectionListActivity activity) {
		this.collectionActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (collectionActivity.savedImageUrl != null) {
			BitmapUtil.saveImage(collectionActivity.savedImageUrl, collectionActivity, new BitmapCallbackForCollection(this));
		}
		collectionActivity.dismissPopup();
	}
}

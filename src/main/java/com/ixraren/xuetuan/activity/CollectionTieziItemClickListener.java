/*
 * Opens the chooser with code 10 using the entry's senderPhoto and the answer detail's summary,
 * forumName, answerId as text, and title, then dismisses the popup. The photo comes from the
 * entry, not from the detail.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionTieziItemClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite.ForumAnswerContent detail;
	private final Favorite entry;

	CollectionTieziItemClickListener(CollectionListActivity activity, Favorite entry,
			Favorite.ForumAnswerContent detail) {
		this.collectionActivity = activity;
		this.entry = entry;
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		collectionActivity.openChooser(10, new String[] { entry.senderPhoto,
			detail.summary, detail.forumName, String.valueOf(detail.answerId),
			detail.title });
		collectionActivity.dismissPopup();
	}
}

/*
 * Opens the chooser with code 9 using the entry's senderPhoto and the topic detail's summary,
 * forumName, topicId as text, and title, then dismisses the popup. The photo is taken from the
 * entry rather than the detail.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionVoiceItemClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite.ForumTopicContent detail;
	private final Favorite entry;

	CollectionVoiceItemClickListener(CollectionListActivity activity, Favorite entry,
			Favorite.ForumTopicContent detail) {
		this.collectionActivity = activity;
		this.entry = entry;
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		collectionActivity.openChooser(9, new String[] { entry.senderPhoto,
			detail.summary, detail.forumName, String.valueOf(detail.topicId),
			detail.title });
		collectionActivity.dismissPopup();
	}
}

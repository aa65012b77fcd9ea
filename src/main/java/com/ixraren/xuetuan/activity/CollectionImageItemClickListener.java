/*
 * Opens the chooser with code 4 and the course content's picture, title, timeStr and courseId as
 * text, then dismisses the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.Favorite;

class CollectionImageItemClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;
	private final Favorite.CourseContent item;

	CollectionImageItemClickListener(CollectionListActivity activity, Favorite.CourseContent item) {
		this.collectionActivity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The first element of images is used when the array is non-null and non-empty; a null or
		// zero-length array falls back to photo.
		collectionActivity.openChooser(4,
			new String[] {
				item.images == null || item.images.length == 0 ? item.photo : item.images[0], item.title, item.timeStr,
				item.courseId + "" });
		collectionActivity.dismissPopup();
	}
}

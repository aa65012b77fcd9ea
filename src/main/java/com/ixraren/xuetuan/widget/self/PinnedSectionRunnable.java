/*
 * Runs refreshPinnedSection on the list view it was built with, so that refresh can be passed
 * anywhere a Runnable is taken.
 */
package com.ixraren.xuetuan.widget.self;

class PinnedSectionRunnable implements Runnable {

	final PinnedSectionListView listView;

	PinnedSectionRunnable(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		this.listView.refreshPinnedSection();
	}
}

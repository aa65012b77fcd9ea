package com.ixraren.wenba.view;

import android.view.View;

/**
 * Set on the head photo only when the forum lists at least one admin.
 */
class HeadClickListener implements View.OnClickListener {
	final WenbaMainHeadView head;

	HeadClickListener(WenbaMainHeadView head) {
		super();
		this.head = head;
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Passes a row tap to the owning adapter's listener with both strings of the pair at the captured
 * position, read when the tap happens.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

class CommonIssueClickListener implements View.OnClickListener {
	final CommonIssueAdapter owner;
	private final int position;

	CommonIssueClickListener(CommonIssueAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public void onClick(View v) {
		owner.listener.onItemPicked(owner.titles.get(position).first, owner.titles.get(position).second);
	}
}

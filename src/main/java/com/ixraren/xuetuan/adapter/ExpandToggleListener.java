/*
 * Flips the adapter's expanded flag and asks the adapter to refresh the row at its rowPosition.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {

	ExpandToggleListener(TieziAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// The view's selected state takes the flag's value from before the flip.
		v.setSelected(adapter.expanded);
		adapter.expanded = !adapter.expanded;
		adapter.refreshRow(adapter.rowPosition);
	}

	final TieziAdapter adapter;
}

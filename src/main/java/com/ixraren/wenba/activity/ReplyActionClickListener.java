/*
 * Hides the reply detail activity's input panel whenever the view it is attached to is tapped; it
 * keeps no state besides the activity.
 */
package com.ixraren.wenba.activity;

import android.view.View;

class ReplyActionClickListener implements View.OnClickListener {

	final WenbaReplyDetailActivity activity;

	ReplyActionClickListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputPanel.hide();
	}
}

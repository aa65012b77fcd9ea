/*
 * A click puts the detail list into its refreshing state by calling setRefreshing on
 * activity.listView.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;

class ChaobiDetailClickListener implements View.OnClickListener {

	final ChaobiDetailActivity activity;

	ChaobiDetailClickListener(ChaobiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.setRefreshing();
	}

}

/*
 * Opens ChaobiRuleDetailActivity for one row of the rule list, passing that row's title and
 * content as extras.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.view.View;

class ChaobiRuleClickListener implements View.OnClickListener {

	/**
	 * Holds the adapter, not an activity; its outer reference supplies the context and both data
	 * arrays.
	 */
	final ChaobiRuleListActivity.ChaobiRuleAdapter activity;

	private final int position;

	ChaobiRuleClickListener(ChaobiRuleListActivity.ChaobiRuleAdapter activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.outer,
				ChaobiRuleDetailActivity.class);
		// titles and contents are read at the same position, so both must have more than position
		// entries.
		intent.putExtra("title",
				activity.outer.titles[position]);
		intent.putExtra("content",
				activity.outer.contents[position]);
		activity.outer.startActivity(intent);
	}

}

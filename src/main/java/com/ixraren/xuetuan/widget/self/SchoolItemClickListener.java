/*
 * Handles a tap in a school list whose items are string pairs. The listener gets the pair's first
 * value, schoolPos keeps the position, the tab label shows the choice, and the filter closes.
 */
package com.ixraren.xuetuan.widget.self;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {

	final SearchSelectorWidget widget;

	SchoolItemClickListener(SearchSelectorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Pair<String, String> item = (Pair<String, String>) parent.getAdapter()
				.getItem(position);
		widget.selectorListener.onSchoolSelected(item.first);
		widget.schoolPos = position;
		// Choosing "不限" does not label the tab with itself; the label returns to "名校" but is still
		// marked selected.
		if (item.first.equals("不限")) {
			widget.schoolText.setText("名校");
		} else {
			widget.schoolText.setText(item.first);
		}
		widget.schoolText.setSelected(true);
		widget.dismissFilter();
	}

}

/*
 * Handles a tap in the subject list. Unlike the school list, the listener gets the pair's second
 * value, while the tab label uses the first.
 */
package com.ixraren.xuetuan.widget.self;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	final SearchSelectorWidget widget;

	SubjectItemClickListener(SearchSelectorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Pair<String, String> item = (Pair<String, String>) parent.getAdapter()
				.getItem(position);
		widget.subjectPos = position;
		widget.selectorListener.onSubjectSelected(item.second);
		// Choosing "不限" resets the label to the "科目" placeholder. Either way the label is marked
		// selected and the filter closes.
		if (item.first.equals("不限")) {
			widget.subjectText.setText("科目");
		} else {
			widget.subjectText.setText(item.first);
		}
		widget.subjectText.setSelected(true);
		widget.dismissFilter();
	}

}

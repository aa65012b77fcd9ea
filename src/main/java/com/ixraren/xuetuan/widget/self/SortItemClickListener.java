/*
 * Turns a tapped sort pair into a field and a direction for the selector listener. It then stores
 * the position in sortPos and closes the filter.
 */
package com.ixraren.xuetuan.widget.self;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class SortItemClickListener implements AdapterView.OnItemClickListener {

	final SearchSelectorWidget widget;

	SortItemClickListener(SearchSelectorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Pair<String, String> item = (Pair<String, String>) parent.getAdapter()
				.getItem(position);
		// A second value of "desc" or "asc" means sorting on "pay_online" in that direction. Any
		// other second value is used as the field, sorted "desc": ("x","rank") gives
		// ("rank","desc").
		if (item.second.equals("desc")) {
			widget.selectorListener.onSortSelected("pay_online", "desc");
		} else if (item.second.equals("asc")) {
			widget.selectorListener.onSortSelected("pay_online", "asc");
		} else {
			widget.selectorListener.onSortSelected(item.second, "desc");
		}
		widget.sortPos = position;
		widget.dismissFilter();
	}

}

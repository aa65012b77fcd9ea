/*
 * Runs contact-screen work on the handler's thread, chosen by message code: 0 loads contacts, 1
 * shows them, 2 applies the search box text as a name filter and 3 hides the soft keyboard.
 */
package com.ixraren.xuetuan.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContactSearchHandler extends Handler {

	final TabHostContactActivity activity;

	ContactSearchHandler(TabHostContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadContacts();
			break;
		case 1:
			activity.showContacts();
			break;
		case 2:
			String query = activity.searchEdit.getText().toString();
			// An empty query shows the full contact list again and clears the filter. Any other
			// text hides that list, so only the search adapter's filtered results are visible.
			if (TextUtils.isEmpty(query)) {
				activity.contactListView.setVisibility(View.VISIBLE);
				activity.searchAdapter.clearFilter();
			} else {
				activity.contactListView.setVisibility(View.GONE);
				activity.searchAdapter.filterByName(query);
			}
			break;
		case 3:
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
}

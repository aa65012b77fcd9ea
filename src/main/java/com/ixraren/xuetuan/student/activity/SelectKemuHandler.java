/*
 * On message 0, moves the selection frame to the first item and marks index 0 selected in
 * kemuAdapter, so both agree; other messages are ignored.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Handler;
import android.os.Message;

class SelectKemuHandler extends Handler {

	final SelectKemuActivity activity;

	SelectKemuHandler(SelectKemuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0 :
				activity.moveSelectionFrame(0);
				activity.kemuAdapter.selectedIndex = 0;
				break;

			default :
				break;
		}
	}

}

/*
 * Handles the delete button in a message item's popup by first dismissing the popup and then
 * acting on the session's sessionId.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

class DeleteClickListener2 implements View.OnClickListener {
	
	final ItemLongClickListener parent;
	private final ChatMessage session;

	DeleteClickListener2(ItemLongClickListener pListener,
			ChatMessage session) {
		this.parent = pListener;
		this.session = session;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.dismissPopup();

		// Ids 1 and 2 send a delete request to the student or tutor contact URL, with the
		// session's sendStatus as pids and the fragment as listener. Id 4 deletes locally, and any
		// other id does nothing.
		switch (session.sessionId) {
		case 1:
			RequestBuilder
					.create(
							1,
							ApiConfig.deleteStudentContactUrl,
							2,
							parent.fragment)
					.send("pids", String.valueOf(session.sendStatus));
			break;
		case 2:
			RequestBuilder
					.create(
							1,
							ApiConfig.deleteTutorContactUrl,
							2,
							parent.fragment)
					.send("pids", String.valueOf(session.sendStatus));
			break;
		case 4:
			if (TupoApp.userType == 1) {
				// Only userType 1 may delete a group session here; other users get a toast
				// instead.
				ChatDatabase2.getInstance().deleteSession(session.sender);
				// The in-memory map is trimmed as well as the database, so the adapter refresh
				// shows the removal without a reload.
				parent.fragment.sessions.remove(session.sender);
				parent.fragment.adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast("老师请在学团主页退团");
			}
			break;
		default:
			break;
		}
	}

}

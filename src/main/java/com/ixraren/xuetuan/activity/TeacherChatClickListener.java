/*
 * Opens a chat with the teacher shown on the detail page. The contact for activity.cid is read
 * from ContactDao and passed to ChatActivity with source 3.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ContactDao;

/*
 * 私信
 */
class TeacherChatClickListener implements View.OnClickListener{
	final TeacherDetailActivity activity;

	TeacherChatClickListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Contact contact = ContactDao.getInstance().getContact(activity.cid);
		// When no stored contact exists, nothing opens, but the menu is still dismissed.
		if (contact != null) {
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("source", 3);
			intent.putExtra("contact", contact);
			activity.startActivity(intent);
		}
		activity.dismissMenu();
	}
}

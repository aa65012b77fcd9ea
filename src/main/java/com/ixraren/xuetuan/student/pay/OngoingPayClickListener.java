/*
 * Opens the chat with the customer-service contact when the pending-payment notice's link is
 * tapped: ContactDao supplies the contact and it is passed to ChatActivity as the "contact" extra.
 * When ContactDao has no such contact, the tap does nothing.
 */
package com.ixraren.xuetuan.student.pay;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ContactDao;

/**
 * The "联系客服" link of the pending-payment notice: opens the chat with customer service.
 */
class OngoingPayClickListener implements View.OnClickListener {

	final PaySelectActivity activity;

	OngoingPayClickListener(PaySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Contact consult = ContactDao.getInstance().getConsultContact();
		if (consult != null) {
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("contact", consult);
			activity.startActivity(intent);
		}
	}
}

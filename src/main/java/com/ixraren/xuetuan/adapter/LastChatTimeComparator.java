/*
 * Orders contacts newest first by extra_object.last_chat_time, for ContactAdapter2's recent mode.
 */
package com.ixraren.xuetuan.adapter;

import com.ixraren.xuetuan.contact.Contact;

import java.util.Comparator;

class LastChatTimeComparator implements Comparator {
	final ContactAdapter2 adapter;

	LastChatTimeComparator(ContactAdapter2 contactadapter) {
		this.adapter = contactadapter;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareLastChatTime((Contact) obj, (Contact) obj1);
	}

	public int compareLastChatTime(Contact contact, Contact contact1) {
		// The larger time sorts earlier: 200 against 100 gives -1, equal times give 0, and 100
		// against 200 gives 1.
		if (contact.extra_object.last_chat_time > contact1.extra_object.last_chat_time) {
			return -1;
		}
		return contact.extra_object.last_chat_time >= contact1.extra_object.last_chat_time ? 0 : 1;
	}
}

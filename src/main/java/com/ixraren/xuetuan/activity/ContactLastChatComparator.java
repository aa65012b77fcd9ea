/*
 * Orders Contact objects by extra_object.last_chat_time, newest first. compare casts both
 * arguments to Contact and delegates to compareLastChatTime.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.contact.Contact;

import java.util.Comparator;

/*
 * 按照最新私信时间降序
 */
class ContactLastChatComparator implements Comparator<Object>{

	final TabHostContactActivity activity;

	ContactLastChatComparator(TabHostContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLastChatTime((Contact) lhs, (Contact) rhs);
	}

	public int compareLastChatTime(Contact lhs, Contact rhs) {
		// Returns -1 when lhs is newer, so times 500 and 300 put lhs first, and equal times give
		// 0.
		return lhs.extra_object.last_chat_time > rhs.extra_object.last_chat_time ? -1
				: (lhs.extra_object.last_chat_time < rhs.extra_object.last_chat_time ? 1
						: 0);
	}
}

/*
 * Orders contacts by sortName with String.compareTo, which compares case-sensitively by character
 * code, so upper-case letters come before lower-case. ContactAdapter2 uses it for xuetuan rows.
 */
package com.ixraren.xuetuan.adapter;

import com.ixraren.xuetuan.contact.Contact;

import java.util.Comparator;

class SortNameComparator implements Comparator {
	final ContactAdapter2 adapter;

	SortNameComparator(ContactAdapter2 contactadapter) {
		this.adapter = contactadapter;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareSortName((Contact) obj, (Contact) obj1);
	}

	public int compareSortName(Contact contact, Contact contact1) {
		return contact.sortName.compareTo(contact1.sortName);
	}
}

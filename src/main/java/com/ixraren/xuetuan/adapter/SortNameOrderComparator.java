/*
 * Orders contacts by sortName with String.compareTo, the same order as SortNameComparator.
 * ContactAdapter2 uses it for contact rows before grouping them by first character.
 */
package com.ixraren.xuetuan.adapter;

import com.ixraren.xuetuan.contact.Contact;

import java.util.Comparator;

class SortNameOrderComparator implements Comparator {
	final ContactAdapter2 adapter;

	SortNameOrderComparator(ContactAdapter2 contactadapter) {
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

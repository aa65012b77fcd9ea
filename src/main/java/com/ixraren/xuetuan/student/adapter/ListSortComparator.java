/*
 * Orders contacts for ContactListAdapter by String.compareTo on sortName, which compares UTF-16
 * code units, so "Zoe" sorts before "amy". A non-Contact element throws ClassCastException, and a
 * null sortName throws NullPointerException.
 */
package com.ixraren.xuetuan.student.adapter;

import com.ixraren.xuetuan.contact.Contact;

import java.util.Comparator;

class ListSortComparator implements Comparator {
    final ContactListAdapter owner;

    ListSortComparator(ContactListAdapter contactListadapter) {
        owner = contactListadapter;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareSortNames((Contact) first, (Contact) second);
    }

    public int compareSortNames(Contact first, Contact second) {
        String firstName = first.sortName;
        String secondName = second.sortName;
        return firstName.compareTo(secondName);
    }
}

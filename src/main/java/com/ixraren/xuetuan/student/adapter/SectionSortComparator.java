/*
 * Orders contacts for ContactSectionAdapter by comparing sortName with String.compareTo, a
 * case-sensitive comparison of UTF-16 code units, so "Zhao" sorts before "li". Non-Contact
 * elements throw ClassCastException.
 */
package com.ixraren.xuetuan.student.adapter;

import com.ixraren.xuetuan.contact.Contact;

import java.util.Comparator;

class SectionSortComparator implements Comparator {
    final ContactSectionAdapter owner;

    SectionSortComparator(ContactSectionAdapter contactSectionadapter) {
        owner = contactSectionadapter;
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

/*
 * Feeds a pinned-section list with contacts grouped under single-letter headers. resetList shows
 * the whole contact map passed in, and filter narrows it to contacts whose name contains a query.
 * Both call rebuildItems, which sorts the chosen contacts by sortName and flattens them into
 * header and contact rows in items, and then both notify the list. getView turns each row into
 * either a header view or a contact view with photo and name, reusing recycled views through view
 * holders.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;
import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The flattened rows the list shows, with headers and contacts interleaved. rebuildItems
     * rebuilds it from scratch, and every position-based method reads it.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private HashMap<String, Contact> contacts;
    private HashMap<String, Contact> filteredContacts;
    /**
     * True after filter and false after resetList, so callers can tell whether items currently
     * reflects a search. It is false before either is called.
     */
    private boolean filtering;

    public ContactListAdapter(HashMap<String, Contact> contacts) {
        this.contacts = contacts;
    }

    public boolean isFiltering() {
        return filtering;
    }

    /**
     * Synchronized, as is filter, so two rebuilds of items on the same adapter cannot interleave.
     */
    public synchronized void resetList() {
        rebuildItems(contacts);
        notifyDataSetChanged();
        filtering = false;
    }

    /**
     * Keeps contacts whose name contains str as a case-sensitive substring, so an empty str keeps
     * all of them. The scratch map is created once and cleared on later calls.
     */
    public synchronized void filter(String str) {
        if (filteredContacts == null) {
            filteredContacts = new HashMap<>();
        }
        filteredContacts.clear();
        for (Map.Entry<String, Contact> entry : contacts.entrySet()) {
            Contact contact = entry.getValue();
            if (contact.name.contains(str)) {
                // Keyed by cid rather than by the original map key, so contacts sharing a cid
                // collapse to the last one iterated.
                filteredContacts.put(contact.cid, contact);
            }
        }
        rebuildItems(filteredContacts);
        notifyDataSetChanged();
        filtering = true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // The two view types, header and contact, match the ListItem constants 0 and 1. This means
        // a recycled view is only handed back to a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        switch (item.type) {
            case ListItem.TYPE_TITLE:
                TitleViewHolder titleHolder;
                // A null convertView means a fresh row must be inflated. Otherwise the holder in
                // its tag is reused, which works because getItemViewType keeps header and contact
                // views apart.
                if (convertView == null) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.list_teacher_item_title, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    titleHolder = new TitleViewHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleViewHolder) convertView.getTag();
                }
                titleHolder.sectionView.setText(item.title);
                break;
            case ListItem.TYPE_ITEM:
                ContactViewHolder holder = null;
                if (convertView == null) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.list_teacher_item, parent, false);
                    holder = new ContactViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ContactViewHolder) convertView.getTag();
                }
                // Only the photo and name are bound for a contact row.
                ImageLoader.getInstance().displayImage(item.contact.photo, holder.photoView);
                holder.nameView.setText(item.contact.name);
                break;
            default:
                break;
        }

        return convertView;
    }

    private class ContactViewHolder {
        public TextView nameView;
        public TextView briefView;
        public ImageView photoView;

        public ContactViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name);
            briefView = (TextView) view.findViewById(R.id.brif);
            photoView = (ImageView) view.findViewById(R.id.photo);
        }
    }

    private class TitleViewHolder {
        public TextView sectionView;

        public TitleViewHolder(View view) {
            sectionView = (TextView) view.findViewById(R.id.section);
        }
    }

    /**
     * One row of items. type selects header or contact, and only the field matching that type is
     * filled.
     */
    public static class ListItem {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_ITEM = 1;
        public final int type;
        public String title;
        public Contact contact;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, Contact contact) {
            this.type = type;
            this.contact = contact;
        }

        public ListItem(int type, String title) {
            this.type = type;
            // Header text is stored upper-cased, so a section built from a sortName starting with
            // "a" shows "A".
            this.title = title.toUpperCase();
        }
    }

    /**
     * Sorts the given contacts by sortName and appends them to the cleared items list. A header is
     * inserted each time a contact's sortName stops starting with the current section letter. For
     * example, the sortNames "an", "bo", "bu" yield header A, an, header B, bo, bu.
     */
    private void rebuildItems(HashMap<String, Contact> contacts) {
        items.clear();
        ArrayList<Contact> list = new ArrayList<>();
        for (HashMap.Entry<String, Contact> entry : contacts.entrySet()) {
            Contact contact = contacts.get(entry.getKey());
            list.add(contact);
        }
        // 排序
        Collections.sort(list, new ListSortComparator(this));
        // The section letter starts as "#". A first contact whose sortName begins with "#" joins
        // that section without a header row, while any other first contact opens a new section.
        String curCh = "#";
        for (int i = 0; i < list.size(); i++) {
            Contact contact = list.get(i);
            // The list is sorted, so contacts sharing a first character are adjacent, and a single
            // comparison with the current letter decides whether a new section starts.
            if (contact.sortName.startsWith(curCh)) {
                ListItem item = new ListItem(ListItem.TYPE_ITEM, contact);
                items.add(item);
            } else {
                // substring(0, 1) needs a non-empty sortName whenever a new section starts; an
                // empty one throws here.
                curCh = contact.sortName.substring(0, 1);
                ListItem item1 = new ListItem(ListItem.TYPE_TITLE, curCh);
                items.add(item1);
                ListItem item2 = new ListItem(ListItem.TYPE_ITEM, contact);
                items.add(item2);
            }
        }
    }
}

/*
 * Feeds a pinned-section list with teacher contacts grouped under single-letter headers. resetList
 * shows every teacher in the contact map, and filter shows only those whose name contains a query.
 * Both go through rebuildItems, which keeps contacts of userType 2, sorts them by sortName and
 * writes header and contact rows into items before the list is notified. getView inflates or
 * reuses a header or contact view. For contacts it binds the photo, the name and a school line
 * taken from the contact's extra object.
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

public class ContactSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The rows currently shown: type 0 is a header carrying a title, and type 1 is a contact. All
     * position-based methods read this list.
     */
    private ArrayList<SectionItem> items = new ArrayList<>();
    private HashMap<String, Contact> contacts;
    private HashMap<String, Contact> filteredContacts;
    /**
     * Set at the start of filter and resetList, before the rebuild, so isFiltering already reports
     * the new mode.
     */
    private boolean filtering;

    public ContactSectionAdapter(HashMap<String, Contact> contacts) {
        this.contacts = contacts;
    }

    public boolean isFiltering() {
        return filtering;
    }

    public void resetList() {
        filtering = false;
        items.clear();
        rebuildItems(contacts);
        notifyDataSetChanged();
    }

    /**
     * Matching is a case-sensitive substring test on name, so an empty str keeps every contact.
     * The teacher-only selection happens later, in rebuildItems.
     */
    public void filter(String str) {
        filtering = true;
        if (filteredContacts == null) {
            filteredContacts = new HashMap<>();
        }
        filteredContacts.clear();
        for (HashMap.Entry<String, Contact> entry : contacts.entrySet()) {
            String key = entry.getKey();
            if (contacts.get(key).name.contains(str)) {
                // Entries are re-keyed by cid, so contacts sharing a cid end up as one entry.
                filteredContacts.put(contacts.get(key).cid, contacts.get(key));
            }
        }
        rebuildItems(filteredContacts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end reports the header type instead of throwing.
        return position >= items.size() ? 0 : items.get(position).type;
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
        // Only headers (view type 0) are pinned. When the list is non-empty, rebuildItems always
        // puts a header first.
        return position == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionItem item = items.get(position);
        // holder stays null for any type other than 0 or 1, and the second switch only uses it for
        // contacts.
        SectionViewHolder holder = null;
        // This first switch only obtains a view of the right layout and its holder. Header text is
        // set here, while contact data is bound in the second switch.
        switch (item.type) {
            case 0:
                if (convertView == null) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.list_teacher_item_title, parent, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new SectionViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SectionViewHolder) convertView.getTag();
                }
                holder.getSectionView().setText(item.title);
                break;
            // Contact rows fall through to default, which just breaks, leaving the binding to the
            // switch below.
            case 1:
                if (convertView == null) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.list_teacher_item, parent, false);
                    holder = new SectionViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SectionViewHolder) convertView.getTag();
                }
            default:
                break;
        }

        switch (item.type) {
            case 1:
                ImageLoader.getInstance().displayImage(item.contact.photo, holder.getPhotoView());
                holder.getNameView().setText(item.contact.name);
                // userType 1 reads school from a StudentContact extra and userType 2 from a
                // TeacherContact extra, so extra_object must be of the matching class. Any other
                // type leaves the brief text as the recycled view had it.
                if (item.contact.userType == 1) {
                    holder.getBriefView().setText(((Contact.StudentContact) (item.contact.extra_object)).school);
                } else if (item.contact.userType == 2) {
                    holder.getBriefView().setText(((Contact.TeacherContact) (item.contact.extra_object)).school);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * One holder class serves both layouts. The constructor looks up the contact-row views, which
     * are null in a header layout. Each getter retries findViewById on itemView while its field is
     * still null, so the header's section view is found on first use.
     */
    private class SectionViewHolder {
        public TextView nameView;
        public TextView briefView;
        public TextView sectionView;
        public ImageView photoView;

        private View itemView;

        public SectionViewHolder(View view) {
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.name);
            briefView = (TextView) view.findViewById(R.id.brif);
            photoView = (ImageView) view.findViewById(R.id.photo);
        }

        public ImageView getPhotoView() {
            if (null == photoView) {
                photoView = (ImageView) itemView.findViewById(R.id.photo);
            }
            return photoView;
        }

        public TextView getNameView() {
            if (null == nameView) {
                nameView = (TextView) itemView.findViewById(R.id.name);
            }
            return nameView;
        }

        public TextView getBriefView() {
            if (null == briefView) {
                briefView = (TextView) itemView.findViewById(R.id.brif);
            }
            return briefView;
        }

        public TextView getSectionView() {
            if (null == sectionView) {
                sectionView = (TextView) itemView.findViewById(R.id.section);
            }
            return sectionView;
        }
    }

    /**
     * One row of items: type 0 rows carry an upper-cased title and type 1 rows carry a contact.
     */
    public static class SectionItem {
        public final int type;
        public String title;
        public Contact contact;

        public SectionItem(int type) {
            this.type = type;
        }

        public SectionItem(int type, Contact contact) {
            this.type = type;
            this.contact = contact;
        }

        public SectionItem(int type, String title) {
            this.type = type;
            this.title = title.toUpperCase();
        }
    }

    /**
     * Rebuilds items from the given map. It keeps only userType 2 contacts, sorts them by sortName
     * and opens a section whenever the first character changes. For example, the sorted sortNames
     * "li", "liu", "wang" give header L, li, liu, header W, wang.
     */
    private void rebuildItems(HashMap<String, Contact> contacts) {
        items.clear();
        ArrayList<Contact> list = new ArrayList<>();
        for (HashMap.Entry<String, Contact> entry : contacts.entrySet()) {
            Contact contact = contacts.get(entry.getKey());
            //只取老师联系人
            if (contact.userType == 2) {
                list.add(contact);
            }
        }
        // 排序
        Collections.sort(list, new SectionSortComparator(this));
        String curCh = "#";
        // The first contact's initial is seeded as the opening section, so a non-empty list always
        // starts with a header row, which isItemViewTypePinned relies on. An empty list leaves
        // items empty.
        if (list.size() > 0) {
            curCh = list.get(0).sortName.substring(0, 1);
            items.add(new SectionItem(0, curCh));
        }
        for (int i = 0; i < list.size(); i++) {
            Contact contact = list.get(i);
            // The first contact always matches the seeded letter, so it does not get a second
            // header.
            if (contact.sortName.startsWith(curCh)) {
                items.add(new SectionItem(1, contact));
            } else {
                // Needs a non-empty sortName, because substring(0, 1) throws on an empty one.
                curCh = contact.sortName.substring(0, 1);
                items.add(new SectionItem(0, curCh));
                items.add(new SectionItem(1, contact));
            }
        }
    }
}

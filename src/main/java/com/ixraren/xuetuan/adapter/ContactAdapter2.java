/*
 * Turns a map of contacts into a flat list of rows for a pinned-section list: section titles,
 * contacts, xuetuan entries and two fixed system rows. refreshItems and filterByName set the mode
 * flags and call buildItems, which rebuilds the items list. notifyDataSetChanged then makes the
 * list view read it back through getCount, getItemViewType and getView. In recent mode the rows
 * are sorted by last chat time under one title. Otherwise xuetuan entries come first, sorted by
 * sortName, followed by contacts grouped by the first character of their sortName.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;
import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map.Entry;

public class ContactAdapter2 extends BaseAdapter implements PinnedSectionListAdapter {
	/**
	 * The full contact map given at construction; refreshing and filtering only read it.
	 */
	private HashMap<String, Contact> contacts;
	/**
	 * Created on the first filter and reused after that; its keys are each contact's cid.
	 */
	private HashMap<String, Contact> filteredContacts;
	/**
	 * The flat row list the adapter serves, rebuilt in place by buildItems.
	 */
	private ArrayList<ContactListItem> items = new ArrayList<ContactListItem>();
	private boolean recentMode;
	private boolean hideSystemItems = false;
	/**
	 * Set by filterByName and cleared by refreshItems; while it is true, buildItems leaves out the
	 * system rows.
	 */
	private boolean filtering = false;

	public boolean isFiltering() {
		return filtering;
	}

	/**
	 * Rebuilds from the full map in normal, non-recent mode.
	 */
	public void clearFilter() {
		refreshItems(false);
	}

	/**
	 * One row: type follows the list in buildItems' comment, plus a title for type 0 or a contact
	 * for types 1 and 4. The title is stored upper-cased.
	 */
	public static class ContactListItem {
		public final int type;
		public String title;
		public Contact contact;

		public ContactListItem(int type) {
			this.type = type;
		}

		public ContactListItem(int type, Contact contact) {
			this.type = type;
			this.contact = contact;
		}

		public ContactListItem(int type, String title) {
			this.type = type;
			this.title = title.toUpperCase();
		}
	}

	public ContactAdapter2(Context context, HashMap<String, Contact> contacts, boolean hideSystemItems) {
		this.contacts = contacts;
		this.hideSystemItems = hideSystemItems;
	}

	/**
	 * filtering is reset before buildItems so the system rows can return. The recentMode set here
	 * also stays in effect for later filterByName calls.
	 */
	public void refreshItems(boolean recentMode) {
		filtering = false;
		this.recentMode = recentMode;
		items.clear();
		buildItems(contacts);
		notifyDataSetChanged();
	}

	public void filterByName(String name) {
		filtering = true;
		if (filteredContacts == null) {
			filteredContacts = new HashMap<String, Contact>();
		}

		filteredContacts.clear();
		// The match is a case-sensitive substring test on name, and an empty name matches every
		// contact. buildItems then uses the recentMode last set by refreshItems.
		for (Entry<String, Contact> entry : contacts.entrySet()) {
			String key = entry.getKey();
			if (contacts.get(key).name.contains(name)) {
				filteredContacts.put(contacts.get(key).cid, contacts.get(key));
			}
		}
		buildItems(filteredContacts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end report type 0 instead of failing.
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
		// Only the value 0 reports true; 0 is the type buildItems gives section-title rows.
		return position == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactListItem item = items.get(position);
		ContactViewHolder holder = null;
		// Types 1 to 4 share the contact row layout. Title rows use their own layout and get list
		// layout params when inflated.
		switch (item.type) {
		case 0:
			if (convertView == null) {
				convertView = ResourceUtil.getInflater().inflate(R.layout.list_teacher_item_title, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ContactViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			holder.getSectionView().setText(item.title);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			if (convertView == null) {
				convertView = ResourceUtil.getInflater().inflate(R.layout.list_teacher_item, parent, false);
				holder = new ContactViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			break;
		}

		// This second pass fills the row by type. Type 1 reads the school from the extra object
		// class chosen by userType: 1 for student, 2 for teacher.
		switch (item.type) {
		case 1:
			ImageLoader.getInstance().displayImage(item.contact.photo, holder.getPhotoView());
			holder.getTuanzhangPhotoView().setVisibility(View.INVISIBLE);
			holder.getNameView().setText(item.contact.name);
			if (item.contact.userType == 1) {
				holder.getBriefView().setText(((Contact.StudentContact) item.contact.extra_object).school);
			} else if (item.contact.userType == 2) {
				holder.getBriefView().setText(((Contact.TeacherContact) item.contact.extra_object).school);
			}
			break;
		case 2:
			// The fixed rows 2 and 3 use built-in icons and the photoView field set by the
			// holder's constructor.
			holder.photoView.setImageResource(R.drawable.icon_msg_kefu_photo);
			holder.getNameView().setText("学团管管");
			holder.getBriefView().setText(R.string.kefu_brif);
			holder.getTuanzhangPhotoView().setVisibility(View.INVISIBLE);
			break;
		case 3:
			holder.photoView.setImageResource(R.drawable.icon_msg_xitong_photo);
			holder.getNameView().setText("学团私信");
			holder.getTuanzhangPhotoView().setVisibility(View.INVISIBLE);
			holder.getBriefView().setText("");
			break;
		case 4:
			ImageLoader.getInstance().displayImage(item.contact.photo, holder.getPhotoView());
			holder.getNameView().setText(item.contact.name);
			holder.getTuanzhangPhotoView().setVisibility(View.VISIBLE);
			// Type 4 requires extra_object to be a XuetuanContact, whose leader photo fills the
			// second image.
			Contact.XuetuanContact xt = (Contact.XuetuanContact) item.contact.extra_object;
			ImageLoader.getInstance().displayImage(xt.tuanzhang_photo, holder.getTuanzhangPhotoView());
			holder.getBriefView().setText("");
			break;
		}
		return convertView;
	}

	// Item types: 0 section title, 1 contact, 2 customer service, 3 system messages, 4 xuetuan
	private void buildItems(HashMap<String, Contact> contacts) {
		items.clear();

		ArrayList<Contact> teacherContacts = null;
		ArrayList<Contact> xuetuanContacts = new ArrayList<Contact>();

		// System rows are added only when not filtering, not hidden, and the user's type is not 2,
		// with type 3 placed above type 2.
		if (!filtering && !hideSystemItems) {
			boolean isTeacherType = TupoApp.userType == 2;
			if (!isTeacherType) {
				items.add(new ContactListItem(3));
				items.add(new ContactListItem(2));
			}
		}

		// Recent mode sorts every contact newest first by last chat time, keeps only channel types
		// 3 and 1, and returns before the grouped layout below. The title is added whenever the
		// map is non-empty, even if no contact has one of those channel types.
		if (recentMode) {
			ArrayList<Contact> recentContacts = new ArrayList<Contact>();
			for (Entry<String, Contact> entry : contacts.entrySet()) {
				recentContacts.add(entry.getValue());
			}
			Collections.sort(recentContacts, new LastChatTimeComparator(this));
			if (recentContacts.size() > 0) {
				items.add(new ContactListItem(0, "最近联系人"));
				for (int i = 0; i < recentContacts.size(); i++) {
					Contact contact = recentContacts.get(i);
					if (contact.channel_type == 3) {
						items.add(new ContactListItem(4, contact));
					} else if (contact.channel_type == 1) {
						items.add(new ContactListItem(1, contact));
					}
				}
			}
			return;
		} else {
			teacherContacts = new ArrayList<Contact>();
		}

		// Channel type 3 goes to the xuetuan list and 1 to the contact list; other types are
		// dropped.
		for (Entry<String, Contact> entry : contacts.entrySet()) {
			Contact contact = entry.getValue();
			if (contact.channel_type == 3) {
				xuetuanContacts.add(contact);
				continue;
			}
			if (contact.channel_type == 1) {
				teacherContacts.add(contact);
			}
		}

		Collections.sort(xuetuanContacts, new SortNameComparator(this));
		Collections.sort(teacherContacts, new SortNameOrderComparator(this));

		boolean isTeacherType = TupoApp.userType == 2;

		// The first section's title depends on the user's type.
		String sectionTitle = isTeacherType ? "答疑" : "学团";

		if (xuetuanContacts.size() > 0) {
			items.add(new ContactListItem(0, sectionTitle));
			for (int i = 0; i < xuetuanContacts.size(); i++) {
				Contact contact = xuetuanContacts.get(i);
				items.add(new ContactListItem(4, contact));
			}
		}

		// sectionLetters holds the raw first character of the current group, while ContactListItem
		// upper-cases the title text. Each sortName must be non-empty for substring(0, 1).
		String sectionLetters = "#";
		if (teacherContacts.size() > 0) {
			Contact contact = teacherContacts.get(0);
			sectionLetters = contact.sortName.substring(0, 1);
			items.add(new ContactListItem(0, sectionLetters));
		}
		// A new title is inserted whenever a sortName does not start with the current character,
		// e.g. sorted sortNames amy, ann, bob give rows A, amy, ann, B, bob. The test is
		// case-sensitive, so Amy and alan form two groups that are both titled A.
		for (int i = 0; i < teacherContacts.size(); i++) {
			Contact contact = teacherContacts.get(i);
			if (contact.sortName.startsWith(sectionLetters)) {
				items.add(new ContactListItem(1, contact));
			} else {
				sectionLetters = contact.sortName.substring(0, 1);
				items.add(new ContactListItem(0, sectionLetters));
				items.add(new ContactListItem(1, contact));
			}
		}
	}

	/**
	 * Caches row views. The constructor looks up name, brief and photo, and each getter finds its
	 * view on first use, so a title row only ever resolves the section view.
	 */
	private class ContactViewHolder {
		public TextView sectionView;
		public ImageView photoView;
		public ImageView tuanzhangPhotoView;
		public TextView nameView;
		public TextView briefView;
		private View itemView;

		public ContactViewHolder(View itemView) {
			this.itemView = itemView;
			nameView = ((TextView) itemView.findViewById(R.id.name));
			briefView = ((TextView) itemView.findViewById(R.id.brif));
			photoView = ((ImageView) itemView.findViewById(R.id.photo));
		}

		public ImageView getPhotoView() {
			if (photoView == null) {
				photoView = ((ImageView) itemView.findViewById(R.id.photo));
			}
			return photoView;
		}

		public ImageView getTuanzhangPhotoView() {
			if (tuanzhangPhotoView == null) {
				tuanzhangPhotoView = ((ImageView) itemView.findViewById(R.id.tuanzhang_photo));
			}
			return tuanzhangPhotoView;
		}

		public TextView getNameView() {
			if (nameView == null) {
				nameView = ((TextView) itemView.findViewById(R.id.name));
			}
			return nameView;
		}

		public TextView getBriefView() {
			if (briefView == null) {
				briefView = ((TextView) itemView.findViewById(R.id.brif));
			}
			return briefView;
		}

		public TextView getSectionView() {
			if (sectionView == null) {
				sectionView = (TextView) itemView.findViewById(R.id.section);
			}
			return sectionView;
		}
	}
}

/*
 * Shows teacher contacts in a list, each row with a photo, name, praise count, a
 * school/education/profession line and best subjects. The adapter keeps its own list: setContacts
 * replaces the contents and appendContacts adds to the end. Both ignore null and refresh the list.
 * getView reads the teacher details from each contact's extra_object.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

	/**
	 * Callers' elements are copied into this list, so later changes to a caller's list do not
	 * alter the rows.
	 */
	private ArrayList<Contact> contacts = new ArrayList<Contact>();

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public void setContacts(ArrayList<Contact> contacts) {
		if (contacts != null) {
			// Clearing only happens when a list is given, so null keeps the old rows, while an
			// empty list clears them all.
			this.contacts.clear();
			this.contacts.addAll(contacts);
			notifyDataSetChanged();
		}
	}

	public void appendContacts(ArrayList<Contact> contacts) {
		if (contacts != null) {
			this.contacts.addAll(contacts);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return contacts.size();
	}

	public Contact getContact(int idx) {
		return contacts.get(idx);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_search_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Contact contact = contacts.get(position);
		ImageLoader.getInstance().displayImage(contact.photo, holder.photoView);
		holder.nameView.setText(contact.name);
		// Every contact bound here must carry a TeacherContact in extra_object, or this cast
		// throws.
		Contact.TeacherContact t = (Contact.TeacherContact) contact.extra_object;
		holder.zanView.setText(String.valueOf(t.good_review));
		// Joins three fields with slashes; for example, school A, education B and profession C
		// give A/B/C.
		holder.briefView.setText(new StringBuilder().append(t.school).append("/")
				.append(t.education).append("/").append(t.profession).toString());
		holder.subjectView.setText(t.best_subjects);
		return convertView;
	}

	private class ViewHolder {
		public ImageView photoView;
		public TextView nameView;
		public TextView zanView;
		public TextView subjectView;
		public TextView briefView;

		public ViewHolder(View root) {
			photoView = (ImageView)root.findViewById(R.id.photo);
			nameView = (TextView)root.findViewById(R.id.name);
			zanView = (TextView)root.findViewById(R.id.zan);
			subjectView = (TextView)root.findViewById(R.id.kemu);
			briefView = (TextView)root.findViewById(R.id.brif);
		}
	}
}

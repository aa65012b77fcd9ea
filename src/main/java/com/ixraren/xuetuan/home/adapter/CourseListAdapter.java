/*
 * Turns one paged response into the flat row list of a home list: a sub-tab header row, one
 * subject row per xueba user with divider rows between them, and a closing more row. addItem
 * rebuilds the rows, and getView creates a view only when none is recycled, then tags it with the
 * row's wrapper so click handling can read its data.
 */
package com.ixraren.xuetuan.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.bean.course.XuebaListResponse;
import com.ixraren.xuetuan.fragment.home.HomeListAdapter;
import com.ixraren.xuetuan.widget.home.DividerView;
import com.ixraren.xuetuan.widget.home.HomeListMoreView;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;
import com.ixraren.xuetuan.widget.home.XuebaView;

public class CourseListAdapter extends HomeListAdapter<PagedResponse> {

	private static final int TYPE_SUBJECT = 0;

	private static final int TYPE_DIVIDER = 1;

	private static final int TYPE_MORE = 2;

	private static final int TYPE_TAB = 3;

	private static final int TYPE_EXTRA = 4;

	private OnClickListener clickListener;

	private String subject;

	public void setSubject(String subject) {this.subject = subject;}

	public CourseListAdapter(Context context, OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
	}

	@Override
	public int getViewTypeCount() {
		// Types 0 to 3 are in use, so TYPE_EXTRA doubles as their count of four.
		return TYPE_EXTRA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case TYPE_SUBJECT:
					view = new XuebaView(context);
					((XuebaView) view).setType(0);
					break;
				case TYPE_DIVIDER:
					view = new DividerView(context);
					break;
				case TYPE_MORE:
					view = new HomeListMoreView(context);
					break;
				case TYPE_TAB:
					view = new HomeSubTabView(context);
					break;
			}
		}

		// Runs on recycled views too, so a subject set later reaches subject rows as they are
		// redrawn.
		if (type == TYPE_SUBJECT){
			((XuebaView) view).setSubject(subject);
		}

		view.setTag(items.get(position));
		return view;
	}

	@Override
	public void addItem(PagedResponse data) {
		// Rows are replaced, not appended; with null data the list ends up holding only the tab
		// row.
		items.clear();

		items.add(new DataWrapper(TYPE_TAB, config));
		if (data != null) {
			XuebaListResponse response = (XuebaListResponse) data;
			if (response != null && response.xuebaUsers != null) {
				int size = response.xuebaUsers.size();
				for (int i = 0; i < size; i++) {
					items.add(new DataWrapper(TYPE_SUBJECT, response.xuebaUsers.get(i)));
					// No divider after the last user: three users give tab, user, divider, user,
					// divider, user, more, seven rows.
					if (i != size - 1) {
						items.add(new DataWrapper(TYPE_DIVIDER));
					}
				}
			}

			// The tab row is already present, so the more row is added whenever data is non-null.
			if (items.size() > 0) {
				items.add(new DataWrapper(TYPE_MORE, new ListenerItem(clickListener, data.hasMore)));
			}
		}
		notifyDataSetChanged();
	}

}

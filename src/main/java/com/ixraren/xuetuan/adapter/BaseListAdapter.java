/*
 * Base for list adapters whose rows are DataWrapper entries, each tagged with a view type.
 * Subclasses fill items through addItem, and the count, item lookup and view type all read that
 * one list.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import com.base.adapter.DataWrapper;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected Context context;
	protected List<DataWrapper> items;

	public BaseListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<DataWrapper>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public abstract void addItem(T item);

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
		// The row position doubles as the row id.
		return position;
	}
}

package com.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items. A new row is inflated from getLayoutRes(viewType) and keeps its
 * ViewHelper as its tag; subclasses bind each row in getView(position, convertView, holder, type).
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

	protected Context context;

	protected LayoutInflater inflater;

	protected List<T> list;

	public BaseItemAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Gives null for a position outside the list.
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < getCount() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper holder;
		int viewType = getItemViewType(position);
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutRes(viewType), parent, false);
			holder = new ViewHelper(convertView, position, viewType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHelper) convertView.getTag();
			holder.position = position;
		}
		return getView(position, convertView, holder, viewType);
	}

	public abstract int getLayoutRes(int viewType);

	public abstract View getView(int position, View convertView, ViewHelper holder, int viewType);
}

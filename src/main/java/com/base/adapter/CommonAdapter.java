/*
 * Renames BaseItemAdapter's two abstract hooks for its subclasses: getLayoutRes forwards to
 * getLayoutId and the four-argument getView forwards to convert, both final so subclasses can
 * implement only the new names.
 */
package com.base.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * BaseItemAdapter whose subclasses name the row layout getLayoutId and bind rows in convert.
 */
public abstract class CommonAdapter<T> extends BaseItemAdapter<T> {

	public CommonAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public final int getLayoutRes(int viewType) {
		return getLayoutId(viewType);
	}

	@Override
	public final View getView(int position, View convertView, ViewHelper holder, int viewType) {
		return convert(position, convertView, holder, viewType);
	}

	public abstract int getLayoutId(int viewType);

	public abstract View convert(int position, View view, ViewHelper helper, int type);
}

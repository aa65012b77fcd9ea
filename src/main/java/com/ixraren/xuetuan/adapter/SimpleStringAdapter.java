package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of one text (the layout is a TextView) with the filtering an AutoCompleteTextView asks for.
 */
public class SimpleStringAdapter<T> extends ArrayAdapter<T> {

	public SimpleStringAdapter(Context context, int layout, List<T> items) {
		super(context, layout, items);
	}
}

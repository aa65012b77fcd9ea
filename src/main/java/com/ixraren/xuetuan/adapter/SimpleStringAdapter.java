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

	/** Rows whose text goes to the view textId of the layout. */
	public SimpleStringAdapter(Context context, int layout, int textId, T[] items) {
		super(context, layout, textId, items);
	}
}

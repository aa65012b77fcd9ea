package com.base.adapter;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds the child views of one row or widget once and keeps them by id. The setters return this,
 * so calls can be chained.
 */
public class ViewHelper {

	private final SparseArray<View> views = new SparseArray<View>();

	protected final View view;

	protected int position;

	protected int type;

	public ViewHelper(View view) {
		this(view, 0, 0);
	}

	public ViewHelper(View view, int position, int type) {
		this.view = view;
		this.position = position;
		this.type = type;
	}

	public View getView(int id) {
		View child = views.get(id);
		if (child == null) {
			child = view.findViewById(id);
			views.put(id, child);
		}
		return child;
	}

	public View findView(int id) {
		return getView(id);
	}

	public TextView getTextView(int id) {
		return (TextView) getView(id);
	}

	public TextView findTextView(int id) {
		return getTextView(id);
	}

	public ImageView getImageView(int id) {
		return (ImageView) getView(id);
	}

	public ImageView findImageView(int id) {
		return getImageView(id);
	}

	public ViewHelper setText(int id, CharSequence text) {
		getTextView(id).setText(text);
		return this;
	}

	/**
	 * Sets the text from a string resource.
	 */
	public ViewHelper setText(int id, int resId) {
		getTextView(id).setText(resId);
		return this;
	}

	public ViewHelper setVisibility(int id, int visibility) {
		getView(id).setVisibility(visibility);
		return this;
	}

	public ViewHelper setBackground(int id, Drawable drawable) {
		getView(id).setBackground(drawable);
		return this;
	}

	/**
	 * Sets the background from a drawable or colour resource.
	 */
	public ViewHelper setBackground(int id, int resId) {
		getView(id).setBackgroundResource(resId);
		return this;
	}

	public ViewHelper setImageResource(int id, int resId) {
		getImageView(id).setImageResource(resId);
		return this;
	}
}

/*
 * Adds nothing to ViewHelper; the view, width and height pass straight through.
 */
package com.ixraren.xuetuan.bean;

import android.view.View;

import com.base.adapter.ViewHelper;

public class ListItemHolder extends ViewHelper {

	public ListItemHolder(View view, int width, int height) {
		super(view, width, height);

	}

}

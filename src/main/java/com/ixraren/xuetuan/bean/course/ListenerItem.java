/*
 * Pairs a click listener with an enabled flag, both set in the constructor.
 */
package com.ixraren.xuetuan.bean.course;

import android.view.View;

public class ListenerItem {
	public View.OnClickListener listener;

	public boolean enabled;

	public ListenerItem(View.OnClickListener listener, boolean enabled) {
		this.listener = listener;
		this.enabled = enabled;
	}
}

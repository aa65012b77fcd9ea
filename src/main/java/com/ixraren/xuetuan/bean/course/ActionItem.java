/*
 * Describes one action entry by a label resource id, a visibility flag and an optional click
 * listener. The two-argument constructor leaves listener null, and the three-argument one chains
 * to it before setting the listener.
 */
package com.ixraren.xuetuan.bean.course;

import android.view.View;

public class ActionItem {
	public boolean visible;
	public int labelRes;
	public View.OnClickListener listener;

	public ActionItem(int labelRes, boolean visible) {
		this.labelRes = labelRes;
		this.visible = visible;
	}

	public ActionItem(int labelRes, boolean visible, View.OnClickListener listener) {
		this(labelRes, visible);
		this.listener = listener;
	}
}

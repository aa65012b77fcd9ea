/*
 * Section header bound from an ActionItem carried in a DataWrapper tag. setTag writes the title
 * from labelRes. When the item is visible, it shows a "更多" label and gives the whole header the
 * item's click listener; otherwise it hides the label.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.ActionItem;

public class SectionView extends RelativeLayout {

	private ViewHelper viewHelper;

	public SectionView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.widget_home_section_view, this);
		viewHelper = new ViewHelper(this);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof DataWrapper && tag != null) {
			ActionItem action = (ActionItem) ((DataWrapper) tag).data;
			viewHelper.setText(R.id.section_name, action.labelRes);
			if (action.visible) {
				viewHelper.setText(R.id.section_right, "更多");
				viewHelper.setVisibility(R.id.section_right, View.VISIBLE);
				// The listener goes on the whole header, so a tap anywhere in it, not only on the
				// label, runs the action.
				setOnClickListener(action.listener);
			} else {
				viewHelper.setVisibility(R.id.section_right, View.GONE);
			}
		}
	}
}

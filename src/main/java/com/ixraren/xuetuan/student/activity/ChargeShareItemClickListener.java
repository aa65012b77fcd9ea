/*
 * Shares through the entry at the clicked position of activity.shareItems, using
 * activity.shareService.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.util.ShareHelper;

class ChargeShareItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Fixed at construction: true sends clicks to ShareHelper.addShare, false to
	 * ShareHelper.share.
	 */
	private final boolean isAdd;

	final ChargeActivity activity;

	ChargeShareItemClickListener(ChargeActivity activity,
			boolean isAdd) {
		this.activity = activity;
		this.isAdd = isAdd;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes shareItems directly, so the list must follow the adapter's item order.
		com.umeng.socialize.bean.p info = activity.shareItems.get(position);
		if (isAdd) {
			ShareHelper.addShare(activity,
					activity.shareService, info);
		} else {
			ShareHelper.share(activity,
					activity.shareService, info);
		}
	}

}

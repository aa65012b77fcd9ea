/*
 * Passes the activity's copiedText to ResourceUtil.copyText and shows the copy-text toast, then
 * dismisses the popup. copiedText is read at click time, not at construction, so the activity must
 * set it before the click.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

class CollectionCopyClickListener implements View.OnClickListener {

	final CollectionListActivity collectionActivity;

	CollectionCopyClickListener(CollectionListActivity activity) {
		this.collectionActivity = activity;
	}

	@Override
	public void onClick(View v) {
		ResourceUtil.copyText(collectionActivity, collectionActivity.copiedText);
		ToastUtil.showToast(R.string.toast_copy_text);
		collectionActivity.dismissPopup();
	}
}

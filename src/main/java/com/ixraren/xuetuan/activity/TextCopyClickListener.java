/*
 * Dismisses the popup, then passes the stored text to ResourceUtil.copyText with the activity as
 * context, and shows the copy-text toast.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

class TextCopyClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final String text;

	TextCopyClickListener(BaseActivity activity, String text) {
		this.chatActivity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		ResourceUtil.copyText(chatActivity, text);
		ToastUtil.showToast(R.string.toast_copy_text);
	}
}

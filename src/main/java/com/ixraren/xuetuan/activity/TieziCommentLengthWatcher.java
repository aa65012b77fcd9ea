/*
 * Warns the user with the max_comment toast once the post comment box holds 200 or more
 * characters.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ToastUtil;

/*
 * 最多可评论200字
 */
class TieziCommentLengthWatcher implements TextWatcher{
	final TieziDetailActivity activity;

	TieziCommentLengthWatcher(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is read from commentEdit, not from s. The toast shows again on each further
		// change at or above 200, for example when the 201st character is typed.
		if (activity.commentEdit.getText().length() >= 200)
			ToastUtil.showToast(R.string.max_comment);

	}
}

/*
 * Checks the old password with the server when its field loses focus; on focus it clears the hint
 * and the text in hintView.
 */
package com.ixraren.xuetuan.student.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

class ModifyOldPasswordFocusListener implements View.OnFocusChangeListener {

	final ModifyPasswordActivity activity;

	ModifyOldPasswordFocusListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText edit = (EditText) view;
		if (!hasFocus) {
			// Restores the hint saved in the tag by the focus branch below, so the view must have
			// gained focus first.
			edit.setHint(edit.getTag().toString());
			// Empty input skips the request and only shows a toast.
			if (!TextUtils.isEmpty(activity.oldPasswordInput.getText())) {
				// Sends action "checkpwd" with the typed text to profileUrl, with flag 0 set on
				// the builder.
				RequestBuilder.create(1, ApiConfig.profileUrl,
						2, activity)
						.setFlag(0).send("action", "checkpwd", "password",
								activity.oldPasswordInput.getText().toString());
			} else {
				ToastUtil.showToast("旧密码不能为空");
			}
		} else {
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
			// hintView is cleared when editing starts, so an earlier message does not stay on
			// screen.
			activity.hintView.setText("");
		}
	}

}

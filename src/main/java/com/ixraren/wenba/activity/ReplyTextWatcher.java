/*
 * Watches the reply text on the reply detail screen and shows a toast about the 200-character
 * limit whenever the text changes while at or over that length.
 */
package com.ixraren.wenba.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixraren.xuetuan.util.ToastUtil;

class ReplyTextWatcher implements TextWatcher {
    final WenbaReplyDetailActivity activity;

    ReplyTextWatcher(WenbaReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Because the check is >=, exactly 200 characters already warns, and so does any edit,
        // deletions included, that leaves 200 or more.
        if (s != null && s.length() >= 200) {
            ToastUtil.showToast("评论字数不能超过200个!");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

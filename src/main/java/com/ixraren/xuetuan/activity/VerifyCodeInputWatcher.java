/*
 * Colors the SMS code field by length: exactly 6 characters turns it blue and hides the code error
 * view, and fewer turns it dark gray. onTextChanged records the text that afterTextChanged reads.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

class VerifyCodeInputWatcher implements TextWatcher {
  VerifyCodeInputWatcher(FindPasswordActivity activity) {
    this.activity = activity;
  }

  private int selectionEnd;
  private int selectionStart;
  final FindPasswordActivity activity;
  private CharSequence text;

  public void afterTextChanged(Editable editable) {
    this.selectionStart = this.activity.smsCodeEdit.getSelectionStart();
    this.selectionEnd = this.activity.smsCodeEdit.getSelectionEnd();
    if (text.length() == 6) {
      activity.smsCodeEdit.setTextColor(ResourceUtil.getColor(R.color.activity_blue));
      this.activity.smsCodeErrorView.setVisibility(View.GONE);
      return;
    }
    // Input longer than 6 matches neither branch and keeps the color from the last update; the
    // error view is hidden only at exactly 6.
    if (text.length() < 6) {
      this.activity.smsCodeEdit.setTextColor(ResourceUtil.getColor(R.color.text_dark_gray));
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence text1, int start, int before, int count) {
    this.text = text1;
  }
}

/*
 * Drives the find-password phone field by length. Empty input hides the clear icon and the error,
 * and turns the send-code button gray and unclickable. Exactly 11 characters turns the text and
 * the button blue and makes the button clickable, while 1 to 10 characters shows the clear icon
 * and keeps the button gray and disabled. onTextChanged saves the text that afterTextChanged
 * checks.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

class PhoneInputWatcher implements TextWatcher {
  PhoneInputWatcher(FindPasswordActivity activity) {
    this.activity = activity;
  }

  private int selectionEnd;
  private int selectionStart;
  final FindPasswordActivity activity;
  private CharSequence text;

  public void afterTextChanged(Editable editable) {
    this.selectionStart = this.activity.phoneEdit.getSelectionStart();
    this.selectionEnd = this.activity.phoneEdit.getSelectionEnd();
    if (text.length() == 0) {
      this.activity.clearImage.setVisibility(View.GONE);
      this.activity.phoneErrorView.setText("");
      this.activity.phoneErrorView.setVisibility(View.GONE);
      this.activity.sendCodeButton.setBackgroundResource(R.drawable.bt_back_gray_corner);
      this.activity.sendCodeButton.setClickable(false);
      return;
    }
    // Exactly 11 returns early, so the clear icon and error view keep whatever state they had.
    if(text.length() == 11){
      activity.phoneEdit.setTextColor(ResourceUtil.getColor(R.color.activity_blue));
      this.activity.sendCodeButton.setBackgroundResource(R.drawable.bt_back_blue_corner);
      activity.sendCodeButton.setClickable(true);
      return;
    }
    // Lengths above 11 match no branch and change nothing, so a 12th character keeps the blue,
    // enabled state.
    if (text.length() > 0 && text.length() < 11) {
      activity.clearImage.setVisibility(View.VISIBLE);
      this.activity.phoneEdit.setTextColor(ResourceUtil.getColor(R.color.text_dark_gray));
      this.activity.sendCodeButton.setBackgroundResource(R.drawable.bt_back_gray_corner);
      this.activity.sendCodeButton.setClickable(false);
      this.activity.phoneErrorView.setText("");
      this.activity.phoneErrorView.setVisibility(View.GONE);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence text1, int start, int before, int count) {
    this.text = text1;
  }
}

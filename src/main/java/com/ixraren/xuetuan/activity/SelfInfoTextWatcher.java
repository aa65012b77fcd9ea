/*
 * Limits the nickname field to 15 characters and toggles its clear icon. Empty input hides the
 * icon and the error text, 1 to 15 characters shows the icon, and longer input is trimmed.
 * onTextChanged stores the text that afterTextChanged checks.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixraren.xuetuan.util.ToastUtil;

class SelfInfoTextWatcher implements TextWatcher {
  SelfInfoTextWatcher(CreateSelfInfoActivity activity) {
    this.activity = activity;
  }

  private CharSequence text;
  private int selectionEnd;
  private int selectionStart;
  final CreateSelfInfoActivity activity;

  public void afterTextChanged(Editable editable) {
    this.selectionStart = this.activity.nicknameEdit.getSelectionStart();
    this.selectionEnd = this.activity.nicknameEdit.getSelectionEnd();
    if (this.text.length() == 0) {
      this.activity.nicknameErrorView.setText("");
      this.activity.nicknameErrorView.setVisibility(View.GONE);
      this.activity.clearImage.setVisibility(View.GONE);
    }
    else if (this.text.length() > 0 && this.text.length() <= 15) {
      this.activity.clearImage.setVisibility(View.VISIBLE);
    }
    else if (this.text.length() > 15) {
      ToastUtil.showToast("你输入的字数已经超过了限制！");
      // Removes the character just before the cursor; setText then reapplies the text, which runs
      // this watcher again on the shorter text.
      editable.delete(this.selectionStart - 1, this.selectionEnd);
      // Example: typing a 16th character at the end puts the cursor at 16, so the range 15 to 16
      // is deleted and 15 characters remain, with the cursor put back at the saved start.
      int tempSelection = this.selectionStart;
      this.activity.nicknameEdit.setText(editable);
      this.activity.nicknameEdit.setSelection(tempSelection);
    }
  }

  public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
  }

  public void onTextChanged(CharSequence text1, int start, int before, int count) {
    this.text = text1;
  }
}

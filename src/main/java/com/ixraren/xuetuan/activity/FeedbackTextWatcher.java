/*
 * Enforces a 200-character limit on the feedback field and keeps a remaining-count label current.
 * onTextChanged stores the new text and afterTextChanged reads it, so the two calls must come in
 * that order.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixraren.xuetuan.util.ToastUtil;

class FeedbackTextWatcher implements TextWatcher {
  FeedbackTextWatcher(FeedbackActivity activity) {
    this.activity = activity;
  }

  private int selectionEnd;
  private int selectionStart;
  private CharSequence text;
  final FeedbackActivity activity;

  public void afterTextChanged(Editable editable) {
    this.selectionStart = this.activity.feedbackEdit.getSelectionStart();
    this.selectionEnd = this.activity.feedbackEdit.getSelectionEnd();
    // Example: at 195 characters the label reports 5 remaining.
    this.activity.wordCountView.setText("您还能输入" + (200 - this.text.length()) + "个字符");

    if (this.text.length() > 200) {
      ToastUtil.showToast("你输入的字数已经超过了限制！");
      // Removes the character just before the cursor; setText then reapplies the text, which runs
      // this watcher again on the shorter text.
      editable.delete(this.selectionStart - 1, this.selectionEnd);
      int tempSelection = this.selectionStart;
      this.activity.feedbackEdit.setText(editable);
      // The cursor goes back to the start position saved before the trim.
      this.activity.feedbackEdit.setSelection(tempSelection);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence text1, int start, int before, int count) {
    this.text = text1;
  }
}

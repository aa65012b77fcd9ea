/*
 * Updates the send-code button from countdown messages. what 0 shows arg1 followed by the wait
 * string, and what 1 clears countingDown, makes the button clickable and restores its label.
 */
package com.ixraren.xuetuan.activity;

import android.os.Handler;
import android.os.Message;

import com.ixraren.xuetuan.R;

class SmsCodeCountdownHandler extends Handler {
  SmsCodeCountdownHandler(FindPasswordActivity activity) {
    this.activity = activity;
  }

  final FindPasswordActivity activity;

  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      // Example: arg1 of 60 shows 60 directly before the wait text.
      activity.sendCodeButton.setText(msg.arg1
          + activity.getResources().getString(R.string.signup_get_sms_code_wait));
      break;
    case 1:
      activity.countingDown = false;
      activity.sendCodeButton.setClickable(true);
      activity.sendCodeButton.setText(R.string.signup_get_sms_code);
    }
  }
}

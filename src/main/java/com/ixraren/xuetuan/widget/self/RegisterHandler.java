/*
 * Updates a RegisterView's send-code view from messages; what values other than 0 and 1 are
 * ignored.
 */
package com.ixraren.xuetuan.widget.self;

import android.os.Handler;
import android.os.Message;

import com.ixraren.xuetuan.R;

class RegisterHandler extends Handler {
	final RegisterView view;

	RegisterHandler(RegisterView view) {
		this.view = view;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Message 0 puts arg1 before the wait string, so arg1 30 shows "30" followed by
				// that string.
				this.view.sendCodeView.setText(msg.arg1
						+ this.view.getResources().getString(R.string.signup_get_sms_code_wait));
				break;
			case 1:
				// Message 1 clears codeSent and restores the clickable send-code label.
				this.view.codeSent = false;
				this.view.sendCodeView.setClickable(true);
				this.view.sendCodeView.setText(R.string.signup_get_sms_code);
				break;
		}
	}
}

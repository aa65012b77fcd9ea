/*
 * Switches the password field icon in RenewPasswordActivity. It shows the "on" image while the
 * field has focus. On blur it shows the "off" image only if the field is empty.
 */
package com.ixraren.xuetuan.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final RenewPasswordActivity activity;

    PasswordFocusListener(RenewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordImage.setImageResource(R.drawable.icon_password_on);
        } else {
            // If the field has text when it loses focus, the icon keeps the "on" image.
            if (!hasFocus && TextUtils.isEmpty(activity.passwordInput.getText().toString())) {
                activity.passwordImage.setImageResource(R.drawable.icon_password_off);
            }
        }
    }
}

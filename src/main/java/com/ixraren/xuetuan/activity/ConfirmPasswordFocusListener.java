/*
 * Switches the confirm-password icon in RenewPasswordActivity. It shows the "on" image while the
 * second password field has focus. On blur it shows the "off" image only if that field is empty.
 */
package com.ixraren.xuetuan.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.R;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final RenewPasswordActivity activity;

    ConfirmPasswordFocusListener(RenewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.confirmImage.setImageResource(R.drawable.icon_password_on);
        } else {
            // If the field has text when it loses focus, the icon keeps the "on" image.
            if (!hasFocus && TextUtils.isEmpty(activity.passwordAgainInput.getText().toString())) {
                activity.confirmImage.setImageResource(R.drawable.icon_password_off);
            }
        }
    }
}

/*
 * Swaps the account icon as the phone field gains or loses focus, and shows the phone error view
 * when focus leaves a field that holds text.
 */
package com.ixraren.xuetuan.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.R;

class AccountFocusListener implements View.OnFocusChangeListener {
  AccountFocusListener(FindPasswordActivity activity) {
    this.activity = activity;
  }

  final FindPasswordActivity activity;

  public void onFocusChange(View arg0, boolean arg1) {
    if (arg1) {
      activity.accountImage.setImageResource(R.drawable.icon_account_on);
      return;
    }
    // On focus loss, an empty field gets the off icon, while any text keeps the current icon and
    // only reveals the error view.
    if (TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
      activity.accountImage.setImageResource(R.drawable.icon_account_off);
      return;
    }

    this.activity.phoneErrorView.setVisibility(View.VISIBLE);
  }
}

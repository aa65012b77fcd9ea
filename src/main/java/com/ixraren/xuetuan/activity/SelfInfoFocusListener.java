/*
 * Swaps the nickname icon as the nickname field gains or loses focus, and shows the nickname error
 * view when focus leaves a field that holds text.
 */
package com.ixraren.xuetuan.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.R;

class SelfInfoFocusListener implements View.OnFocusChangeListener {
  SelfInfoFocusListener(CreateSelfInfoActivity activity) {
    this.activity = activity;
  }

  final CreateSelfInfoActivity activity;

  public void onFocusChange(View arg0, boolean arg1) {
    if (arg1) {
      activity.nicknameImage.setImageResource(R.drawable.icon_nickname_on);
      return;
    }
    // On focus loss, an empty field gets the off icon, while any text keeps the current icon and
    // only reveals the error view.
    if (TextUtils.isEmpty(activity.nicknameEdit.getText().toString())) {
      activity.nicknameImage.setImageResource(R.drawable.icon_nickname_off);
      return;
    }

    this.activity.nicknameErrorView.setVisibility(View.VISIBLE);
  }
}

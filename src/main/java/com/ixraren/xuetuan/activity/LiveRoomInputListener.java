/*
 * Hides the live room's tool panel when the chat input switches to mode 3 while the panel is
 * visible, and brings it back on a later mode change. toolPanelHidden remembers that this listener
 * hid it.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.im.ChatInputView;

class LiveRoomInputListener implements ChatInputView.ChatInputListener {
  LiveRoomInputListener(LiveRoomActivity activity) {
    this.activity = activity;
  }

  final LiveRoomActivity activity;

  @Override
  public void onInputModeChanged(int inputType) {
    if (activity.toolPanel != null)
      if (inputType == 3 && activity.toolPanel.getVisibility() == View.VISIBLE) {
        activity.toolPanel.setVisibility(View.GONE);
        activity.toolPanelHidden = true;
      } else if (activity.toolPanelHidden) {
        activity.toolPanel.setVisible(0);
        activity.toolPanelHidden = false;
      }
  }
}

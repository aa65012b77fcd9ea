/*
 * Receiver that redraws the extra emoji list when an emotion.add broadcast arrives, by notifying
 * its adapter; any other action leaves the list untouched.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmojiAddReceiver extends BroadcastReceiver {
  EmojiAddReceiver(ExtraEmojiListActivity activity) {
    this.activity = activity;
  }

  final ExtraEmojiListActivity activity;

  public void onReceive(Context arg0, Intent intent) {
    if (intent.getAction().equals("emotion.add"))
      activity.emojiAdapter.notifyDataSetChanged();
  }
}

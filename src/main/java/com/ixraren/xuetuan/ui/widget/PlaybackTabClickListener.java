package com.ixraren.xuetuan.ui.widget;

import android.view.View;

/**
 * A click on the playback tab selects tab 2.
 */
class PlaybackTabClickListener implements View.OnClickListener {

    final LivingRoomTabView owner;

    PlaybackTabClickListener(LivingRoomTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setSelect(2);
    }
}

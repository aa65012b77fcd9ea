package com.ixraren.xuetuan.ui.widget;

import android.view.View;

/**
 * A click on the notice tab selects tab 1.
 */
class NoticeTabClickListener implements View.OnClickListener {

    final LivingRoomTabView owner;

    NoticeTabClickListener(LivingRoomTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setSelect(1);
    }
}

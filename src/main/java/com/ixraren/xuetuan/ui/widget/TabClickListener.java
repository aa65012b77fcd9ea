/*
 * Click handler that makes the living-room tab view select tab 0, no matter which view was
 * clicked.
 */
package com.ixraren.xuetuan.ui.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final LivingRoomTabView owner;

    TabClickListener(LivingRoomTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setSelect(0);
    }
}

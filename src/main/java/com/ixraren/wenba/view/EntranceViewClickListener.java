package com.ixraren.wenba.view;

import android.view.View;

/**
 * A tap on the panel outside its cells hides it through its controller.
 */
class EntranceViewClickListener implements View.OnClickListener {
    final WenbaEntranceView view;

    EntranceViewClickListener(WenbaEntranceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.controller != null) {
            view.controller.setControlledViewState(View.GONE);
        }
    }
}

package com.ixraren.wenba.view;

import android.view.View;

/**
 * Toggles the controlled view: a hidden one shows, a shown one hides.
 */
class EntranceControlClickListener implements View.OnClickListener {
    final WenbaEntranceControlView view;

    EntranceControlClickListener(WenbaEntranceControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setControlledViewState(view.visibility == View.GONE ? View.VISIBLE : View.GONE);
    }
}

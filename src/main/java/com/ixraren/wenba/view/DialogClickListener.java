package com.ixraren.wenba.view;

import android.view.View;

/**
 * A tap outside the list hides the panel.
 */
class DialogClickListener implements View.OnClickListener {
    final WenbaDialogView view;

    DialogClickListener(WenbaDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}

/*
 * Button listener that closes whichever dialog the given DialogHelper currently holds, and does
 * nothing when it holds none.
 */
package com.ixraren.basewhiteboard.media;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final DialogHelper helper;

    DialogDismissListener(DialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }
    }
}

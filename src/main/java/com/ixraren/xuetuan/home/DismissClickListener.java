/*
 * Closes the tribe fragment's menu dialog, if there is one, and does nothing else.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TribeFragment fragment;

    DismissClickListener(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (fragment.menuDialog != null) {
            fragment.menuDialog.dismiss();
        }
    }
}

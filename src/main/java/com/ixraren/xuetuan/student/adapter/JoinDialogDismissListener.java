/*
 * Dismisses the dialog that JoinPromptListener stored on the timetable adapter, reaching it
 * through that listener's owner.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;

class JoinDialogDismissListener implements View.OnClickListener {
    final JoinPromptListener owner;

    JoinDialogDismissListener(JoinPromptListener joinpromptlistener) {
        owner = joinpromptlistener;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dialog.dismiss();
    }
}

/*
 * Closes the dialog that ReviewJoinPromptListener stored on the timetable adapter, reaching it
 * through that prompt listener's own owner field.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;

class ReviewDialogDismissListener implements View.OnClickListener {
    final ReviewJoinPromptListener owner;

    ReviewDialogDismissListener(ReviewJoinPromptListener reviewjoinpromptlistener) {
        owner = reviewjoinpromptlistener;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dialog.dismiss();
    }
}

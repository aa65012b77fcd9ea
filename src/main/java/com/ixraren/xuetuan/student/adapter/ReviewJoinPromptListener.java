/*
 * Handles taps on the action button of a status-2 lesson the user cannot play. A logged-in user
 * sees a join-first confirm dialog, kept in the adapter's dialog field so
 * ReviewDialogDismissListener can dismiss it. Otherwise the login screen opens with a source
 * label.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.IntentFactory;

class ReviewJoinPromptListener implements View.OnClickListener {
    final TimetableAdapter owner;

    ReviewJoinPromptListener(TimetableAdapter timetableAdapter) {
        owner = timetableAdapter;
    }

    @Override
    public void onClick(View view) {
        if (TupoApp.account.isLoggedIn()) {
            owner.dialog = DialogHelper.getInstance().showContentOkDialog(owner.context,
                    R.layout.dialog_simple_confirm, "请先加入学团！", "确定", new ReviewDialogDismissListener(this));
        } else {
            owner.baseContext.startActivity(IntentFactory
                    .createLoginIntent(owner.baseContext, "学团－课表－复习"));
        }
    }
}

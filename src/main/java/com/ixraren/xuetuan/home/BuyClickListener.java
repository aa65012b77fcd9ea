/*
 * Handles the buy button of the pay dialog for one lesson: it logs the tap, then either starts the
 * purchase through the owning CourseFragment for a logged-in account or opens the login screen.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.analytics.ActionLogger;
import com.ixraren.xuetuan.bean.course2.CourseDetail2.Module.Knowledge;
import com.ixraren.xuetuan.util.IntentFactory;

class BuyClickListener implements View.OnClickListener {
    private final Knowledge video;
    final CourseFragment owner;

    BuyClickListener(final CourseFragment courseFragment, final Knowledge knowledge) {
        owner = courseFragment;
        video = knowledge;
    }

    @Override
    public void onClick(final View v) {
        ActionLogger.logAction(9);
        if (TupoApp.account.isLoggedIn()) {
            owner.buyVideo(video);
        } else {
            owner.activity.startActivity(
                    IntentFactory.createLoginIntent(owner.activity, "微课-首页"));
        }
        // The dialog is closed after either branch.
        if (owner.payDialog != null) {
            owner.payDialog.dismiss();
        }
    }

}

/*
 * Handles the consult button of the pay dialog: it logs the tap, then either opens ChatActivity
 * with the consult contact from ContactDao for a logged-in account or sends the user to login, and
 * finally dismisses the fragment's pay dialog.
 */
package com.ixraren.xuetuan.home;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.analytics.ActionLogger;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.util.IntentFactory;

class ConsultClickListener implements View.OnClickListener {
    final CourseFragment owner;

    ConsultClickListener(CourseFragment courseFragment) {
        owner = courseFragment;
    }

    @Override
    public void onClick(final View v) {
        ActionLogger.logAction(8);
        if (TupoApp.account.isLoggedIn()) {
            Contact localContact = ContactDao.getInstance().getConsultContact();
            // With no stored consult contact the tap only logs and closes the dialog.
            if (localContact != null) {
                Intent localIntent = new Intent(owner.activity, ChatActivity.class);
                localIntent.putExtra("contact", localContact);
                owner.startActivity2(localIntent);
            }
        } else {
            owner.startActivity2(IntentFactory.createLoginIntent(owner.activity, "微课-首页"));
        }
        if (owner.payDialog != null) {
            owner.payDialog.dismiss();
        }
    }
}

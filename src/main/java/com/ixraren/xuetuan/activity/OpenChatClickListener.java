/*
 * Opens ChatActivity for the contact stored under currentCid in the static contacts collection. It
 * then closes the popup and finishes TabHostContactActivity with result code 202.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

class OpenChatClickListener implements View.OnClickListener {
    final TabHostContactActivity activity;

    OpenChatClickListener(TabHostContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // The contact is looked up when the tap happens, so it follows whatever currentCid holds
        // at that moment.
        intent.putExtra("contact", TabHostContactActivity.contacts.get(activity.currentCid));
        activity.startActivity(intent);
        // The popup is closed before the page finishes, and the null guard covers a page that
        // never created it.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        // Result 202 is set before finishPage so the caller can receive it.
        activity.setResult(202);
        activity.finishPage();
    }
}

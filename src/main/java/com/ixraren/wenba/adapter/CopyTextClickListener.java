/*
 * Handles a tap on the copy popup's button: it closes the popup stored on the reply adapter, then
 * hands the text view's current text to ResourceUtil.copyText.
 */
package com.ixraren.wenba.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.util.ResourceUtil;

class CopyTextClickListener implements View.OnClickListener {

    final CopyTextLongClickListener longClickListener;

    /** holds the text view whose text is to be copied when user clicks the popup */
    private final TextView textView;

    CopyTextClickListener(CopyTextLongClickListener longClickListener, TextView textView) {
        this.longClickListener = longClickListener;
        this.textView = textView;
    }

    @Override
    public void onClick(View arg0) {
        // The popup is reached through the long-click listener's adapter, whose field
        // CopyTextLongClickListener sets when it shows the popup.
        if (longClickListener.replyAdapter.popupWindow != null) {
            longClickListener.replyAdapter.popupWindow.dismiss();
        }
        // The text is read at tap time, not at construction.
        ResourceUtil.copyText(longClickListener.replyAdapter.context, textView.getText());
    }
}

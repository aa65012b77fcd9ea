/*
 * Long-press handler for reply content text that shows a single-button copy popup on the text view
 * and stores it on the adapter so the button's handler can dismiss it.
 */
package com.ixraren.wenba.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.PopupUtil;

class CopyTextLongClickListener implements View.OnLongClickListener {

    /** holds the text view whose text is to be copied when user clicks the popup */
    private final TextView textView;
    final WenbaReplyListAdapter replyAdapter;

    CopyTextLongClickListener(WenbaReplyListAdapter replyAdapter, TextView textView) {
        this.replyAdapter = replyAdapter;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Overwrites any popup stored earlier; 100 and 40 are passed to PopupUtil unchanged.
        replyAdapter.popupWindow = PopupUtil.showSingleButtonPopup(replyAdapter.context, textView,
                R.string.popup_copy_text,
                new CopyTextClickListener(this, textView), 100, 40);
        // Returning true consumes the long press, so no further long-click handling runs.
        return true;
    }
}

/*
 * Long-press handler for a content TextView in WenbaDetailAdapter. It opens a one-button popup
 * through PopupUtil, anchored to that text view, and the button runs CopyClickListener.
 */
package com.ixraren.wenba.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.PopupUtil;

class CopyLongClickListener implements View.OnLongClickListener {
    final WenbaDetailAdapter owner;
    private final TextView textView;

    CopyLongClickListener(WenbaDetailAdapter owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The popup is stored on the owner so that CopyClickListener can dismiss it later.
        owner.popupWindow = PopupUtil.showSingleButtonPopup(owner.context, textView, R.string.popup_copy_text,
                new CopyClickListener(this, textView), 100, 40);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

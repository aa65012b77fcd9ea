/*
 * Handles the tap on the single button of the copy popup. It closes the popup stored on the owning
 * WenbaDetailAdapter and passes the long-pressed TextView's current text to ResourceUtil.copyText.
 */
package com.ixraren.wenba.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.util.ResourceUtil;

class CopyClickListener implements View.OnClickListener {
    final CopyLongClickListener parent;
    private final TextView      textView;

    CopyClickListener(CopyLongClickListener parent, TextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The popup field starts unset, hence the null check.
        if (parent.owner.popupWindow != null) {
            parent.owner.popupWindow.dismiss();
        }
        ResourceUtil.copyText(parent.owner.context, textView.getText().toString());
    }
}

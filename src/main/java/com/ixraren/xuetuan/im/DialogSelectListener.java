/*
 * Image pick handler: closes the image dialog if one is set, then sends the first string without
 * its first three characters as the file and the second string as the URL.
 */
package com.ixraren.xuetuan.im;

import com.ixraren.xuetuan.util.PopupUtil;

class DialogSelectListener implements PopupUtil.OnSelectListener {

    final ChatInputView inputView;

    DialogSelectListener(ChatInputView v) {
        inputView = v;
    }

    @Override
    public void onSelect(String s1, String s2) {
        if(inputView.imageDialog != null) {
            inputView.imageDialog.dismiss();
        }
        // s1 must be at least three characters long, or substring throws.
        inputView.listener.sendImage(s1.substring(3), s2);
    }

}

/*
 * Sticker pick handler: closes ChatInputView's sticker dialog if one is set, then sends the second
 * selected string as the sticker id.
 */
package com.ixraren.xuetuan.im;

import com.ixraren.xuetuan.util.PopupUtil;

class DialogDismissListener implements PopupUtil.OnSelectListener {

    final ChatInputView inputView;

    DialogDismissListener(ChatInputView v) {
        inputView = v;
    }

    @Override
    public void onSelect(String s1, String s2) {
        if(inputView.stickerDialog != null) {
            inputView.stickerDialog.dismiss();
        }
        inputView.listener.sendSticker(s2);
    }

}

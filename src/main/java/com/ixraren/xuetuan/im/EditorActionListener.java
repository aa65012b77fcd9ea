/*
 * Returns false for every editor action, so the TextView carries out its default handling.
 */
package com.ixraren.xuetuan.im;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final ChatInputView inputView;

    EditorActionListener(ChatInputView v) {
        inputView = v;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

}

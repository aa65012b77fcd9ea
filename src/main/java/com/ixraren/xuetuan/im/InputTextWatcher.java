/*
 * Watches the chat input text: it reports a newly typed @ to the listener when at-mentions are
 * enabled, and switches between the send and more buttons.
 */
package com.ixraren.xuetuan.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {

    final ChatInputView inputView;

    InputTextWatcher(ChatInputView v) {
        inputView = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // lastAtPosition remembers the previous cursor index.
        int index = inputView.inputText.getSelectionStart() - 1;
        if(inputView.atEnabled) {
            // Fires only when the character before the cursor is @ and the cursor has not moved
            // back. Typing "hi@" puts the cursor at 3, so index is 2 and the previous value was 1,
            // and it fires. Deleting a character after "hi@" gives index 2 against a previous 3,
            // so it does not fire.
            if(s.length() > index && index >= 0 && '@' == s.charAt(index) && inputView.lastAtPosition <= index) {
                inputView.listener.onAtTyped(s.toString());
            }
            inputView.lastAtPosition = index;
        }   
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.length() == 0) {
            inputView.sendButton.setVisibility(View.GONE);
            inputView.moreButton.setVisibility(View.VISIBLE);
        }else {
            inputView.sendButton.setVisibility(View.VISIBLE);
            inputView.moreButton.setVisibility(View.GONE);
        }
        
        // Type 3 forces the send button when the class is off, or when it is live and the user is
        // not role 3, whatever the text.
        if(inputView.type == 3) {
            if(!inputView.isLive) {//下课状态
                inputView.sendButton.setVisibility(View.VISIBLE);
                inputView.moreButton.setVisibility(View.GONE);
            }else {
                if(inputView.userRole != 3) {//非老师
                    inputView.sendButton.setVisibility(View.VISIBLE);
                    inputView.moreButton.setVisibility(View.GONE);
                }
            }
        }
    }

}

/*
 * Handles taps on the chat menu grid by reading the clicked position's UpdateInfo from
 * ChatMenuAdapter and sending it as a share message. The first argument is downloadUrl wrapped in
 * brackets, so "x" becomes "[x]". versionName is the title and changeLog is the body.
 */
package com.ixraren.xuetuan.im;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.adapter.ChatMenuAdapter;
import com.ixraren.xuetuan.bean.UpdateInfo;

class ChatMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ChatInputView inputView;

    ChatMenuItemClickListener(ChatInputView v) {
        inputView = v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMenuAdapter adapter = (ChatMenuAdapter) parent.getAdapter();
        UpdateInfo info = adapter.getMenuItem(position);
        String title = "[" + info.downloadUrl + "]";
        inputView.listener.sendShareMessage(title, info.versionName, info.changeLog);
    }
}

/*
 * Handles taps on the emoji grid by dispatching on the adapter's item view type.
 */
package com.ixraren.xuetuan.im;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.adapter.EmojiGridAdapter;
import com.ixraren.xuetuan.util.RichTextUtils;

class EmojiGridClickListener implements AdapterView.OnItemClickListener {

    final ChatInputView inputView;

    EmojiGridClickListener(ChatInputView v) {
        inputView = v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmojiGridAdapter adapter = (EmojiGridAdapter) parent.getAdapter();
        switch (adapter.getItemViewType(position)) {
        // Type 0 inserts the emoji name from RichTextUtils.emojiNames at the cursor, indexed
        // through the adapter's getEmojiIndex.
        case 0:
            int index = adapter.getEmojiIndex(position);
            String code = RichTextUtils.emojiNames[index];
            inputView.inputText.getEditableText().insert(inputView.inputText.getSelectionStart(), code);
            break;
        // Type 1 hands deletion to ChatInputView; any other type is ignored.
        case 1:
            inputView.onEmojiDelete();
            break;
        }
    }

}

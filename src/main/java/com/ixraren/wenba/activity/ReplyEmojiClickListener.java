/*
 * Handles taps on the reply screen's emoji grid: an emoji cell inserts that emoji's name into the
 * reply input at the cursor, and the delete cell asks the activity to remove an emoji; other view
 * types do nothing.
 */
package com.ixraren.wenba.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.adapter.EmojiGridAdapter;
import com.ixraren.xuetuan.util.RichTextUtils;

class ReplyEmojiClickListener implements AdapterView.OnItemClickListener {

	final WenbaReplyDetailActivity activity;

	ReplyEmojiClickListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EmojiGridAdapter adapter = (EmojiGridAdapter) parent.getAdapter();
		switch (adapter.getItemViewType(position)) {
		case 0:
			// The grid position is mapped through the adapter to an index into
			// RichTextUtils.emojiNames, so the inserted text is the name stored there.
			int index = adapter.getEmojiIndex(position);
			String key = RichTextUtils.emojiNames[index];
			activity.replyInput.getEditableText().insert(activity.replyInput.getSelectionStart(), key);
			break;
		case 1:
			// View type 1 is the delete cell.
			activity.deleteEmoji();
			break;
		default:
			break;
		}

	}

}

/*
 * Handles taps in the emoji grid under the comment box. Cells of view type 0 insert an emoji, and
 * type 1 is the delete key, which calls activity.deleteEmoji.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.adapter.EmojiGridAdapter;
import com.ixraren.xuetuan.util.RichTextUtils;

/*
 * EmojiView的OnItem
 */
class TieziEmojiItemClickListener implements AdapterView.OnItemClickListener{
	final TieziDetailActivity activity;

	TieziEmojiItemClickListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EmojiGridAdapter tah = (EmojiGridAdapter) parent.getAdapter();
		switch (tah.getItemViewType(position)) {
		case 0:
			// The grid position maps to an index into RichTextUtils.emojiNames.
			int index = tah.getEmojiIndex(position);
			String emoji = RichTextUtils.emojiNames[index];
			// The emoji name is inserted at the cursor rather than added to the end. With the
			// cursor at 3 in "abcdef", it goes between "c" and "d".
			Editable editable = activity.commentEdit.getEditableText();
			editable.insert(activity.commentEdit.getSelectionStart(), emoji);
			break;
		case 1:
			activity.deleteEmoji();
			break;
		}
	}
}

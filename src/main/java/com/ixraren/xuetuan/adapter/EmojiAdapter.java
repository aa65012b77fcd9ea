package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.RichTextUtils;

/**
 * The emoji grid under a text input: one cell per RichTextUtils emoji (view type 0), then the
 * delete cell (view type 1).
 */
public class EmojiAdapter extends BaseAdapter {

    private final Context context;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return RichTextUtils.emojiNames.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return getItemViewType(position) == 0 ? RichTextUtils.emojiNames[getEmojiIndex(position)] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < RichTextUtils.emojiNames.length ? 0 : 1;
    }

    /** The index into RichTextUtils.emojiNames of an emoji cell. */
    public int getEmojiIndex(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.emoji_cell_height));
        if (getItemViewType(position) == 0) {
            RichTextUtils.setRichText(context, cell, RichTextUtils.emojiNames[getEmojiIndex(position)]);
        } else {
            cell.setText(R.string.emoji_delete);
        }
        return cell;
    }
}

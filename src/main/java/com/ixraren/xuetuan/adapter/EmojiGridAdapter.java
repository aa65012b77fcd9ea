/*
 * Supplies an emoji picker grid from RichTextUtils.emojiNames: positions below the array length
 * show that emoji code as rich text in a TextView, and the single extra last position shows a
 * delete glyph. getItemViewType is the switch that getItem and getView both consult, so both view
 * types share the same position arithmetic.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.util.RichTextUtils;

/**
 * The emoji grid: one cell per emoji code (view type 0), then a delete cell (view type 1).
 */
public class EmojiGridAdapter extends BaseAdapter {

	private final Context context;

	public EmojiGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The +1 is the delete cell: with 20 emoji names the grid has 21 cells, and the delete
		// cell sits at position 20.
		return RichTextUtils.emojiNames.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return getItemViewType(position) == 0 ? RichTextUtils.emojiNames[position] : null;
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

	/**
	 * Positions map one-to-one onto emojiNames indices because the delete cell comes after all of
	 * them.
	 */
	public int getEmojiIndex(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			// A recycled view is reused only if it is a TextView; both cell kinds are TextViews,
			// and the text set here overwrites whatever the view showed before.
			TextView delete = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			delete.setText("⌫");
			return delete;
		}
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		RichTextUtils.setRichText(context, cell, RichTextUtils.emojiNames[position]);
		return cell;
	}
}

/*
 * Shows tag names, taken from the first string of each pair, in grid_kemu_tag_item cells. Selected
 * cells get a green background and the rest blue. Selection is the public selectedPositions array,
 * which callers write directly; writing it does not redraw, so they must call notifyDataSetChanged
 * afterwards. setItems swaps the list and redraws, but leaves selectedPositions unchanged.
 */
package com.ixraren.xuetuan.student.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class KemuTagAdapter extends BaseAdapter {

    private ArrayList<Pair<String, String>> items;
    /**
     * Two slots, each -1 when empty; -1 never equals a row position, so it marks nothing. For
     * example, {2, -1} highlights only row 2.
     */
    public int[] selectedPositions = new int[] { -1, -1 };

    public KemuTagAdapter(ArrayList<Pair<String, String>> items) {
        this.items = items;
    }

    public void setItems(ArrayList<Pair<String, String>> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.grid_kemu_tag_item, parent, false);
            holder = new TagHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        holder.tagNameView.setText(items.get(position).first);

        // Scans both slots; a position found in either one marks the cell as selected.
        boolean selected = false;
        for (int i = 0; i < selectedPositions.length; i++) {
            int selectedPosition = selectedPositions[i];
            if (position == selectedPosition) {
                selected = true;
                break;
            }
        }
        // Both branches set a background, so a recycled cell never keeps the previous row's
        // colour.
        if (selected) {
            holder.tagNameView.setBackgroundResource(R.drawable.bt_back_green_corner_normal);
        } else {
            holder.tagNameView.setBackgroundResource(R.drawable.bt_back_blue_corner_normal);
        }
        return convertView;
    }

    private class TagHolder {
        public TextView tagNameView;

        public TagHolder(View itemView) {
            tagNameView = (TextView) itemView.findViewById(R.id.tagname);
        }
    }

}

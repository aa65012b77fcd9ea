/*
 * Shows first-level subjects as list_subject_item rows labelled with the first string of each
 * pair, painting the selected row white and the others gray. The selection is an index changed
 * only through setSelectedPosition, which also redraws the list. It starts at 0, so the first row
 * is highlighted before any call.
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

/**
 *学科列表适配器
 */
public class SubjectAdapter extends BaseAdapter {

    private ArrayList<Pair<String, String>> items;
    /**
     * Starts at 0 as an int field; a value outside 0 to size-1 highlights no row.
     */
    private int selectedPosition;

    /**
     *学科列表适配器
     *
     * @param items 集合值
     */
    public SubjectAdapter(ArrayList<Pair<String, String>> items) {
        this.items = items;
    }

    /**
     * Any int is accepted; -1, for instance, leaves every row gray.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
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
        SubjectHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_subject_item, parent, false);
            holder = new SubjectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }
        holder.labelView.setText(items.get(position).first);

        // Both branches set the colour, so a recycled row drops its old highlight.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(ResourceUtil.getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(ResourceUtil.getColor(R.color.subject_back_gray));
        }
        return convertView;
    }

    private class SubjectHolder {
        public TextView labelView;

        public SubjectHolder(View itemView) {
            labelView = (TextView) itemView.findViewById(R.id.text);
        }
    }

}

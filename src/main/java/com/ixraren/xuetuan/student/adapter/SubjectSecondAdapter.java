/*
 * Shows second-level subjects as list_subject_second_item rows labelled with the second string of
 * each pair. The selected row has red text and the others black. setSelectedPosition maps an index
 * past the end to 0, while setItems replaces the list and takes the index as given; both redraw
 * the list.
 */
package com.ixraren.xuetuan.student.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class SubjectSecondAdapter extends BaseAdapter {

    private ArrayList<Pair<String, String>> items;
    private int selectedPosition;

    public SubjectSecondAdapter(ArrayList<Pair<String, String>> items) {
        this.items = items;
    }

    // 超出范围时选中第一项
    public void setSelectedPosition(int position) {
        // With 3 items, position 5 becomes 0 and position 2 stays 2; a negative value is kept as
        // is and highlights nothing.
        if (position >= items.size()) {
            this.selectedPosition = 0;
        } else {
            this.selectedPosition = position;
        }
        super.notifyDataSetChanged();
    }

    public void setItems(ArrayList<Pair<String, String>> items, int position) {
        this.items = items;
        // Taken as given, without the end check that setSelectedPosition applies, so an index past
        // the new list's end highlights no row.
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
        SubjectSecondHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_subject_second_item, parent, false);
            holder = new SubjectSecondHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubjectSecondHolder) convertView.getTag();
        }
        // The label comes from the pair's second string, whereas SubjectAdapter shows the first.
        holder.labelView.setText(items.get(position).second);

        // Both colours are set, so a recycled row does not stay red.
        if (selectedPosition == position) {
            holder.labelView.setTextColor(Color.RED);
        } else {
            holder.labelView.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    private class SubjectSecondHolder {
        public TextView labelView;

        public SubjectSecondHolder(View itemView) {
            labelView = (TextView) itemView.findViewById(R.id.text);
        }
    }

}

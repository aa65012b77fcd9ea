/*
 * Shows a list of plain strings, one TextView row per entry, and reuses recycled rows through a
 * holder kept in each view's tag.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, read on every call. A caller that changes it must call
     * notifyDataSetChanged for the list to refresh.
     */
    ArrayList<String> items;
    Context context;

    public SearchResultAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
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
        SearchResultHolder holder = null;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.search_sublist_item, parent, false);
            holder = new SearchResultHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview1);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultHolder) convertView.getTag();
        }
        String str = items.get(position);
        holder.textView.setText(str);
        // The color is set on every bind, so each row shows black text whatever color the recycled
        // view carried.
        holder.textView.setTextColor(Color.BLACK);
        return convertView;
    }

    /**
     * Stored as the row's tag, so its TextView is looked up once per inflated row rather than on
     * every bind.
     */
    public static class SearchResultHolder {
        public TextView textView;
    }
}

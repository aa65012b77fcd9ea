/*
 * Adds one header row for each non-null ChargeItem to the DataWrapper list held by
 * BaseListAdapter. For header-type rows it shows list_chaobi_item, and it tags each view with its
 * wrapper.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.BaseListAdapter;
import com.ixraren.xuetuan.student.billing.ChargeItem;
import com.ixraren.xuetuan.util.ResourceUtil;

public class PlaceholderAdapter extends BaseListAdapter<ChargeItem> {

    public PlaceholderAdapter(Context context) {
        super(context);
    }

    private final int typeHeader = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;
    private final int typeEmpty = 3;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case typeHeader:
                    convertView = ResourceUtil.getInflater().inflate(R.layout.list_chaobi_item, parent, false);
                    break;
                default:
                    break;
            }
        }
        // Runs for reused views too, so the tag follows the current position.
        convertView.setTag(items.get(position));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void addItem(ChargeItem item) {
        if (item != null) {
            // The wrapper carries only the header type; nothing from the item is stored, so every
            // header row is the same.
            DataWrapper holder = new DataWrapper(typeHeader);
            items.add(holder);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops every row and redraws the list.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}

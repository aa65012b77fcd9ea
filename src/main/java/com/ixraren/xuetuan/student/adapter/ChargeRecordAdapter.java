/*
 * Binds a list of ScoredItem charge records to rows of list_pay_record_item, showing creation
 * time, money, midou and a coloured status. getView inflates a row only when the list supplies no
 * recycled view. It caches the row's four TextViews in a ChargeRecordHolder stored as the view
 * tag, so recycled rows skip findViewById. The list passed to the constructor is kept by
 * reference, so a caller that changes it must then call notifyDataSetChanged.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.parser.ApiModels.ScoredItem;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class ChargeRecordAdapter extends BaseAdapter {

    /**
     * Kept as the reference the caller passed; getCount, getItem and getView all read it directly.
     */
    private ArrayList<ScoredItem> records;

    public ChargeRecordAdapter(ArrayList<ScoredItem> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the record when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeRecordHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_pay_record_item, parent, false);
            holder = new ChargeRecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChargeRecordHolder) convertView.getTag();
        }
        ScoredItem record = records.get(position);
        holder.createTimeView.setText(record.createTime);
        // Formats to two decimals in the default locale, so money 12.5 gives "￥12.50"; midou on
        // the next line uses the same format without the sign.
        holder.moneyView.setText("￥" + String.format("%.2f", record.money));
        holder.midouView.setText(String.format("%.2f", record.midou));
        // Statuses 0, 1 and 2 each get their own string and colour. Any other value, such as -1 or
        // 3, falls to the default string in the same dark gray as status 2.
        switch (record.status) {
            case 0:
                holder.statusView.setText(R.string.charge_status_create);
                holder.statusView.setTextColor(ResourceUtil.getColor(R.color.activity_blue));
                break;
            case 1:
                holder.statusView.setText(R.string.charge_status_done);
                holder.statusView.setTextColor(ResourceUtil.getColor(R.color.text_blue));
                break;
            case 2:
                holder.statusView.setText(R.string.charge_status_overdue);
                holder.statusView.setTextColor(ResourceUtil.getColor(R.color.text_dark_gray));
                break;
            default:
                holder.statusView.setText(R.string.charge_status_undone);
                holder.statusView.setTextColor(ResourceUtil.getColor(R.color.text_dark_gray));
                break;
        }
        return convertView;
    }

    /**
     * Looks up the row's views once per inflated row; a field is null if its id is absent from the
     * layout.
     */
    private class ChargeRecordHolder {
        public TextView createTimeView;
        public TextView moneyView;
        public TextView midouView;
        public TextView statusView;

        public ChargeRecordHolder(View itemView) {
            createTimeView = (TextView) itemView.findViewById(R.id.create_time);
            moneyView = (TextView) itemView.findViewById(R.id.money);
            midouView = (TextView) itemView.findViewById(R.id.midou);
            statusView = (TextView) itemView.findViewById(R.id.status);
        }

    }

}

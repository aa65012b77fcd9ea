/*
 * Lists payment options in list_pay_item rows, showing each PayRecord's midou, money and cash
 * tips. A dot and a check mark appear when the record's selected flag is set. Selection lives in
 * the records themselves: a caller sets selected on the records and then calls
 * notifyDataSetChanged to redraw. Rows are recycled through a PayHolder stored as the view tag.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.parser.ApiModels.PayRecord;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {

    private ArrayList<PayRecord> records;

    public PayAdapter(ArrayList<PayRecord> records) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_pay_item, parent, false);
            holder = new PayHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayHolder) convertView.getTag();
        }
        PayRecord record = records.get(position);
        // Concatenating with an empty string turns each value into a String before setText; an int
        // passed directly would be taken as a string resource id.
        holder.midouView.setText(record.midou + "");
        holder.moneyView.setText(record.money + "");
        holder.cashTipsView.setText(record.cashTips);
        // Both marks are set in both branches, so a recycled row never keeps the previous record's
        // selection.
        if (record.selected) {
            holder.dotView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marks' space, so the row layout does not shift
            // when the selection changes.
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class PayHolder {
        private ImageView dotView;
        private ImageView checkView;

        private TextView midouView;
        private TextView moneyView;
        private TextView cashTipsView;

        public PayHolder(View itemView) {
            dotView = (ImageView) itemView.findViewById(R.id.select_dot);
            checkView = (ImageView) itemView.findViewById(R.id.select_duigou);

            midouView = (TextView) itemView.findViewById(R.id.midou);
            moneyView = (TextView) itemView.findViewById(R.id.money);
            cashTipsView = (TextView) itemView.findViewById(R.id.cash_tips);
        }
    }

}

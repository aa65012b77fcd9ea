/*
 * Shows consumption records in list_consume_record_item rows: time, source, midou to two decimals
 * and a photo loaded through ImageLoader. Rows are recycled through a ConsumeRecordHolder kept in
 * the view tag. Each bind attaches a new ConsumeRecordClickListener to the photo area. When
 * tapped, that listener reads context and records from this adapter, which is why both fields are
 * package-visible.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.parser.ApiModels.ConsumeRecord;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class ConsumeRecordAdapter extends BaseAdapter {

    /**
     * Package-private so ConsumeRecordClickListener can start an activity from this context and
     * read the tapped record from records.
     */
    Context context;
    ArrayList<ConsumeRecord> records;

    public ConsumeRecordAdapter(Context context, ArrayList<ConsumeRecord> records) {
        this.context = context;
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
        ConsumeRecordHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_consume_record_item, parent, false);
            holder = new ConsumeRecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConsumeRecordHolder) convertView.getTag();
        }
        ConsumeRecord record = records.get(position);
        holder.createTimeView.setText(record.createTime);
        // Concatenating with an empty string hands setText a String; an int passed directly would
        // be taken as a string resource id.
        holder.sourceView.setText(record.source + "");
        holder.midouView.setText(String.format("%.2f", record.midou));

        // Called on every bind, so a recycled ImageView is pointed at the current record's photo
        // URL.
        ImageLoader.getInstance().displayImage(record.photoUrl, holder.photoView);
        // A new listener per bind replaces the one left from the row's previous position, so a tap
        // carries the position now shown.
        holder.photoAreaView.setOnClickListener(new ConsumeRecordClickListener(this, position));
        return convertView;
    }

    private class ConsumeRecordHolder {
        public TextView createTimeView;
        public TextView sourceView;
        public TextView midouView;
        public ImageView photoView;
        public View photoAreaView;

        public ConsumeRecordHolder(View itemView) {
            createTimeView = (TextView) itemView.findViewById(R.id.create_time);
            sourceView = (TextView) itemView.findViewById(R.id.source);
            midouView = (TextView) itemView.findViewById(R.id.midou);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            photoAreaView = itemView.findViewById(R.id.photo_area);
        }

    }

}

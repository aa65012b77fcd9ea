/*
 * Renders the lessons of one timetable cell as cards, each showing the title, the planned start as
 * month-day hour:minute and the planned end as hour:minute. A card takes the lesson's own
 * background colour when the lesson has one.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.LessonItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The cards of the lessons of one timetable cell: title and planned time, in the lesson's colour.
 */
public class ScheduleGalleryAdapter extends BaseAdapter {

    private final Context context;
    private final List<LessonItem> courses;

    public ScheduleGalleryAdapter(Context context, List<LessonItem> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; title, time and colour are set on it below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_schedule_gallery, parent, false);
        LessonItem item = courses.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        // The plan times are microseconds.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // For example, "1500000000000000" becomes 1500000000000 ms before formatting; both formats
        // use the device's default time zone and locale. A null or non-numeric string makes
        // parseLong throw.
        String start = format.format(new Date(Long.parseLong(item.startTimestampPlan) / 1000));
        // The end shows only hour and minute, so a lesson that ends on a later day shows no date
        // for its end.
        String end = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(item.endTimestampPlan) / 1000));
        ((TextView) view.findViewById(R.id.time)).setText(start + "-" + end);
        // An empty or null colour leaves the background unchanged. A non-empty one must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(item.color)) {
            view.setBackgroundColor(Color.parseColor(item.color));
        }
        return view;
    }
}

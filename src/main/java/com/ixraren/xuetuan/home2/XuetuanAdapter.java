/*
 * Feeds a home list with rows built from either a channel list or a course list response. setData
 * flattens the chosen response into items, wrapping each entry in a DataWrapper with its view
 * type, and then notifies the list. getView dispatches on that type: channel rows become
 * XuetuanView instances tagged with their Channel, and course rows are inflated or recycled
 * through a ViewHelper. Each bind gives a course row its own click listener, which reads the
 * package-private context.
 */
package com.ixraren.xuetuan.home2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.XuetuanDetailActivity;
import com.ixraren.xuetuan.bean.course.Channel;
import com.ixraren.xuetuan.bean.course.ChannelListResponse;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.bean.course.CourseListResponse;
import com.ixraren.xuetuan.bean.course.XuebaListResponse;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.widget.home.XuetuanView;

import java.util.ArrayList;

public class XuetuanAdapter  extends BaseAdapter {

    /**
     * View type codes stored in each DataWrapper and returned by getItemViewType; setData only
     * creates the first two.
     */
    private static final int TYPE_XUETUAN = 0;
    private static final int TYPE_COURSE  = 1;
    private static final int TYPE_OTHER   = 2;
    private static final int TYPE_FOOTER  = 3;

    /**
     * Package-private so the click listeners can start activities and log events with it.
     */
    Context context;

    private ChannelListResponse xuetuanList;
    private CourseListResponse courseList;
    private ArrayList<DataWrapper> items;
    /**
     * Loaded once from resources; bindXuetuanView indexes it with customStatus values 0 to 3, so
     * it must hold at least four entries.
     */
    public String[] statusLabels;

    public XuetuanAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        statusLabels = context.getResources().getStringArray(R.array.charge_xuetuan_custom_status);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change whenever setData
        // replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        switch (getItemViewType(position)) {
            case TYPE_XUETUAN:
                if (v == null) {
                    v = new XuetuanView(context);
                }
                // The Channel is set as the tag on every call, so a recycled XuetuanView carries
                // the data of its new position.
                v.setTag(items.get(position).data);
                break;
            case TYPE_COURSE:
                // ListView only hands back a convertView of the same view type, so a recycled view
                // here came from bindCourseView and holds a ViewHelper tag.
                v = bindCourseView(position, convertView, TYPE_COURSE);
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Binds a channel row from item_new_xuetuan_new, reusing the ViewHelper kept in a recycled
     * view's tag. Both branches set the charge, leader, button and label views, so a view reused
     * across paid and normal channels keeps none of the other kind's state.
     */
    private View bindXuetuanView(int position, View convertView, int type) {
        boolean isCharge = false;
        Channel xt = (Channel) items.get(position).data;

        ViewHelper vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_xuetuan_new, null);
            vh = new ViewHelper(convertView, position, type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHelper) convertView.getTag();
        }

        vh.setBackground(R.id.layout_content,
                         DrawableUtil.createSelector(R.color.white,
                                                     R.color.list_item_back_select_solid,
                                                     null));

        ImageLoader.getInstance().displayImage(xt.channelPhoto, (ImageView) vh.getView(R.id.xuetuan_photo));       //学团头像
        vh.setText(R.id.xuetuan_name, xt.channelName);
        vh.setText(R.id.xuetuan_member_num, String.valueOf(xt.numOfUsers));
        // A non-zero type takes the paid branch, which also sets isCharge for the label binding
        // below.
        if (xt.type != 0) {     //收费学团
            isCharge = true;
            StringBuilder builder = new StringBuilder();
            // Joins at most the first two leader schools with two spaces, e.g. ["A", "B", "C"]
            // gives "A  B" and an empty list gives empty text.
            for (int i = 0; i < Math.min(2, xt.leaderSchools.size()); i++) {
                builder.append(i > 0 ? "  " + xt.leaderSchools.get(i) : xt.leaderSchools.get(i));
            }
            vh.setText(R.id.xuetuan_leader_msg, builder);
            vh.setVisibility(R.id.charge, View.VISIBLE);
            vh.setText(R.id.charge, "￥" + xt.price);

            vh.setVisibility(R.id.xuetuan_class_on, View.GONE);
            vh.setVisibility(R.id.class_time, View.GONE);

            vh.setBackground(R.id.btn_action, ResourceUtil.getDrawable(R.drawable.back_red_gradient_corner_13));
            int index = 0;
            // Statuses outside 0 to 3 fall back to label 0, e.g. customStatus 7 or -1 both show
            // statusLabels[0].
            if (xt.customStatus >= 0 && xt.customStatus <= 3) {
                index = xt.customStatus;
            }
            vh.setText(R.id.btn_action, statusLabels[index]);
        } else {                 //普通学团
            vh.setText(R.id.xuetuan_leader_msg, xt.leaderSchool + " | " + xt.leaderName);
            vh.setBackground(R.id.btn_action, ResourceUtil.getDrawable(R.drawable.back_blue_gradient_corner_13));
            vh.setVisibility(R.id.charge, View.GONE);

            TextView timeView = vh.getTextView(R.id.class_time);
            TextView onView = vh.getTextView(R.id.xuetuan_class_on);
            // A courseStatus of 0 shows the class-on marker; otherwise the time row appears only
            // when courseTimeText is non-empty, though its text comes from getDateTimeText().
            if (xt.courseStatus == 0) {
                timeView.setVisibility(View.GONE);
                onView.setVisibility(View.VISIBLE);
            } else {
                onView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(xt.courseTimeText)) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(xt.getDateTimeText());
                } else {
                    timeView.setVisibility(View.GONE);
                }
            }
            // Any positive joined count shows "enter" (进入), while zero or below shows "join" (加入).
            vh.setText(R.id.btn_action, xt.joined > 0 ? "进入" : "加入");
        }

        // Runs after both branches because it needs isCharge to decide how many tags to show.
        bindXuetuanLabels(vh, isCharge, xt);

        // A new listener on each bind ties the click to the Channel and position now shown, not to
        // those of the view's earlier use.
        convertView.setOnClickListener(new XuetuanClickListener(this, xt, position));
        return convertView;
    }

    /**
     * Paid rows show up to two tags; normal rows hide the second label and show only the first
     * tag. An empty tag list hides both labels.
     */
    private void bindXuetuanLabels(ViewHelper vh, boolean isCharge, Channel xt) {
        TextView label1 = (TextView) vh.getView(R.id.xuetuan_label_1);
        TextView label2 = (TextView) vh.getView(R.id.xuetuan_label_2);

        if (isCharge) {
            label1.setVisibility(xt.tags.size() >= 1 ? View.VISIBLE : View.GONE);
            label2.setVisibility(xt.tags.size() >= 2 ? View.VISIBLE : View.GONE);
            if (xt.tags.size() >= 1) {
                label1.setText(xt.tags.get(0));
            }
            if (xt.tags.size() >= 2) {
                label2.setText(xt.tags.get(1));
            }
        } else {
            label2.setVisibility(View.GONE);
            if (xt.tags.size() >= 1) {
                label1.setVisibility(View.VISIBLE);
                label1.setText(xt.tags.get(0));
            } else {
                label1.setVisibility(View.GONE);
            }
        }
    }

    void startDetailActivity(String channelId) {
        Intent intent = new Intent(context, XuetuanDetailActivity.class);
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }

    /**
     * Binds a course row from item_new_course with the same inflate-or-reuse ViewHelper pattern,
     * showing the counts as decimal strings.
     */
    private View bindCourseView(int position, View convertView, int type) {
        Course course = (Course) items.get(position).data;

        ViewHelper vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_course, null);
            vh = new ViewHelper(convertView, position, type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHelper) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(course.channelPhoto, (ImageView) vh.getView(R.id.xuetuan_photo));
        vh.setText(R.id.tuanke_name, course.courseName);
        vh.setText(R.id.xuetuan_name, course.channelName + "   " + "第" + course.courseSeq + "期");
        vh.setText(R.id.xuetuan_leader_msg, course.leaderSchool + "  |  " + course.leaderName);
        vh.setText(R.id.tuanke_star_num, String.valueOf(course.favorites));
        vh.setText(R.id.tuanke_share_num, String.valueOf(course.shares));
        vh.setText(R.id.tuanke_love_num, String.valueOf(course.likes));

        // CourseClickListener keeps this position for its analytics event and the course for its
        // id.
        convertView.setOnClickListener(new CourseClickListener(this, position, course));
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        if (data instanceof ChannelListResponse) {
            xuetuanList = (ChannelListResponse) data;
            items.clear();
            if (xuetuanList != null && xuetuanList.channels!= null) {
                for (int i=0; i<xuetuanList.channels.size(); i++) {
                    items.add(new DataWrapper(TYPE_XUETUAN, xuetuanList.channels.get(i)));
                }
            }
        } else if (data instanceof CourseListResponse) {
            courseList = (CourseListResponse) data;
            items.clear();
            if (courseList != null && courseList.courses != null) {
                for (int i=0; i<courseList.courses.size(); i++) {
                    items.add(new DataWrapper(TYPE_COURSE, courseList.courses.get(i)));
                }
            }
        } else if (data instanceof XuebaListResponse) {

        }
        notifyDataSetChanged();
    }
}

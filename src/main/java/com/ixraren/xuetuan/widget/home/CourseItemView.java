/*
 * Renders one Course in a home list row. Binding happens in setTag: when the tag is a DataWrapper
 * holding a Course, the layout is filled in. That covers its image, name, channel and issue
 * number, leader school and name, and its favourite, share and like counts, and a
 * CourseClickListener is attached.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.DrawableUtil;

public class CourseItemView extends RelativeLayout {
    private ViewHelper viewHelper;
    Context context;
    private int type;
    private int position;
    private String subject;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_COURSE = 1;


    public CourseItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_new_course, this);
        this.context = context;
        viewHelper = new ViewHelper(this);
        setBackgroundColor(R.color.white);
        // The DrawableUtil selector is set last, so it is the background the row keeps.
        setBackgroundDrawable(DrawableUtil.createSelector(R.color.white, R.color.list_item_back_select_solid, 0.0F));
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Any other tag leaves the previous content and click listener in place.
        if (tag instanceof  DataWrapper && tag != null){
            DataWrapper wrapper = (DataWrapper) tag;
            Object o = wrapper.data;
            if (o instanceof Course){
                // The click listener captures position here, so setPosition must be called before
                // setTag for analytics to log the right index.
                Course course = (Course) o;
                //bind head image
                ImageLoader.getInstance().displayImage(course.channelPhoto, (ImageView) viewHelper.findView(R.id.xuetuan_photo));
                //bind content
                viewHelper.setText(R.id.tuanke_name, course.courseName);
                // Channel name, three spaces, then the issue number wrapped as 第N期, for example
                // 第3期.
                viewHelper.setText(R.id.xuetuan_name, course.channelName + "   第" + course.courseSeq + "期");
                viewHelper.setText(R.id.xuetuan_leader_msg, course.leaderSchool + "  |  " +
                    course.leaderName);
                // Counts are converted with String.valueOf, with no further formatting.
                viewHelper.setText(R.id.tuanke_star_num, String.valueOf(course.favorites));
                viewHelper.setText(R.id.tuanke_share_num, String.valueOf(course.shares));
                viewHelper.setText(R.id.tuanke_love_num, String.valueOf(course.likes));
                //bind click event
                setOnClickListener(new CourseClickListener(this, position, course));
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}

/*
 * Renders one knowledge row of a course module: setTag with a DataWrapper holding a Knowledge
 * fills the round cover image, name, length, a strip of numbered course dots and the vertical
 * connectors that join this row to its neighbours. Each bind rebuilds the dot strip and the image
 * hierarchy from scratch rather than updating the previous ones. Data of any other type is stored
 * as the tag but leaves the view unchanged.
 */
package com.ixraren.xuetuan.widget.weike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.base.util.ScreenUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.course2.CourseDetail2;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.widget.self.FlowLayout;
import com.ixraren.xuetuan.widget.self.TupoImageView;

public class WeikeKnowledgeItemView extends RelativeLayout {

    private ViewHelper finder;
    /**
     * Kept for inflating the course dots and the FlowLayout in setCoursePlayedView.
     */
    private Context context;

    public WeikeKnowledgeItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.weike_home_child_knowledge_view, this);
        this.context = context;
        finder = new ViewHelper(this);
        // Background is a selector built from white and the list selection colour.
        setBackgroundDrawable(DrawableUtil.createSelector(R.color.white, R.color.list_item_back_select_solid, 0.0F));
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof DataWrapper && tag != null) {
            Object data = ((DataWrapper) tag).data;
            if (data instanceof CourseDetail2.Module.Knowledge) {
                CourseDetail2.Module.Knowledge knowledge = (CourseDetail2.Module.Knowledge) data;
                setCoursePlayedView(knowledge);
                TupoImageView image = (TupoImageView) finder.getView(R.id.knowledge_photo);
                //如果没有封面先加载的默认的 在Placeholder里面
                ImageLoader.getInstance().displayImage(knowledge.face, image);
                setHierarchyView(knowledge);
                finder.setText(R.id.knowledge_name, knowledge.name);
                finder.setText(R.id.knowledge_time, knowledge.length);

                setConnView(knowledge);
            }
        }
    }

    private void setCoursePlayedView(CourseDetail2.Module.Knowledge knowledge) {
        if (knowledge != null && knowledge.courses != null) {
            RelativeLayout flowContaineer = (RelativeLayout) finder.getView(R.id.weike_flow);
            // Clearing first keeps dots from a previous bind out of this row; when courses is null
            // the method skips all of this and the container is left as it was.
            flowContaineer.removeAllViews();
            FlowLayout flowLayout = new FlowLayout(context);
            flowLayout.setVerticalSpacing(ScreenUtils.dpToPx(4));
            flowLayout.setHorizontolSpacing(0);
            int size = knowledge.courses.size();
            // Each course adds a dot, and each course but the last also adds a connector after it,
            // so three courses give dot, connector, dot, connector, dot: 2n - 1 children.
            for (int i = 0; i < size; i++) {
                CourseDetail2.Module.Knowledge.Course course = knowledge.courses.get(i);
                View dotView = inflate(context, R.layout.weike_home_child_course_dot, null);
                ViewHelper finder1 = new ViewHelper(dotView);
                if (course.played) {
                    finder1.setVisibility(R.id.played, View.VISIBLE);
                } else {
                    // Unplayed dots show the course's 1-based position, so the third course reads
                    // 3; played dots show only the played marker.
                    finder1.setVisibility(R.id.unplayed, View.VISIBLE);
                    finder1.setText(R.id.unplayed, String.valueOf(i + 1));
                }

                flowLayout.addView(dotView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (i != size - 1) {
                    // The connector reuses the dot layout with only its conn child made visible.
                    View connView = inflate(context, R.layout.weike_home_child_course_dot, null);
                    View conn = connView.findViewById(R.id.conn);
                    conn.setVisibility(View.VISIBLE);
                    flowLayout.addView(connView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            flowContaineer.addView(flowLayout);
        }
    }

    /**
     * Picks which halves of the vertical line around this row are drawn from its index among count
     * rows: with count 3, index 0 shows only the lower half, index 1 both, index 2 only the upper;
     * a single row shows neither. INVISIBLE still takes layout space, so hiding a half does not
     * shift the row.
     */
    private void setConnView(CourseDetail2.Module.Knowledge knowledge) {
        View connAbove = finder.getView(R.id.conn_above);
        View conBelow = finder.getView(R.id.conn_below);
        if (knowledge.count == 1) {
            connAbove.setVisibility(View.INVISIBLE);
            conBelow.setVisibility(View.INVISIBLE);
        } else {
            if (knowledge.index == 0) {
                connAbove.setVisibility(View.INVISIBLE);
                conBelow.setVisibility(View.VISIBLE);
            } else if (knowledge.index == knowledge.count - 1) {
                connAbove.setVisibility(View.VISIBLE);
                conBelow.setVisibility(View.INVISIBLE);
            } else {
                connAbove.setVisibility(View.VISIBLE);
                conBelow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a fresh Fresco hierarchy on every bind: circular crop, a 300 ms fade, a round default
     * placeholder, and a lock overlay only when the knowledge is not a free trial and the current
     * account is not a member.
     */
    private void setHierarchyView(CourseDetail2.Module.Knowledge knowledge) {
        TupoImageView image = (TupoImageView) finder.getView(R.id.knowledge_photo);
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        if (!knowledge.freeTrial && !TupoApp.account.isMembership()) {
            builder.setOverlay(ResourceUtil.getDrawable(R.drawable.weike_photo_lock));
        }
        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(ResourceUtil.getDrawable(R.drawable.default_icon_circle), ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        // round
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
        image.setHierarchy(hierarchy);
    }
}

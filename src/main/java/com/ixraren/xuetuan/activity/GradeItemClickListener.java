/*
 * Handles a grade choice in the RecommendHomeActivity popup. It reads the grade name from the
 * tapped row, logs one analytics event for each recognised grade, passes the name to updateGrade,
 * and closes the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class GradeItemClickListener implements View.OnClickListener {
    final RecommendHomeActivity activity;

    GradeItemClickListener(RecommendHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The grade comes from the clicked view's label text, so the view must contain a
        // R.id.grade TextView.
        String gradeName = ((TextView) v.findViewById(R.id.grade)).getText().toString();
        // The event parameters are built once and used by whichever event fires.
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        // Indexes 0 to 5 of GradeConfig.grades map, in order, to the chu1, chu2, chu3, gao1, gao2
        // and gao3 events. For example, a label equal to grades[3] logs dian_home_grade_gao1.
        if (gradeName.equals(GradeConfig.grades[0])) {
            AnalyticsEvents.logEventWithParams(activity,
                    "dian_home_grade_chu1", params);
        } else if (gradeName.equals(GradeConfig.grades[1])) {
            AnalyticsEvents.logEventWithParams(activity,
                    "dian_home_grade_chu2", params);
        } else if (gradeName.equals(GradeConfig.grades[2])) {
            AnalyticsEvents.logEventWithParams(activity,
                    "dian_home_grade_chu3", params);
        } else if (gradeName.equals(GradeConfig.grades[3])) {
            AnalyticsEvents.logEventWithParams(activity,
                    "dian_home_grade_gao1", params);
        } else if (gradeName.equals(GradeConfig.grades[4])) {
            AnalyticsEvents.logEventWithParams(activity,
                    "dian_home_grade_gao2", params);
        } else if (gradeName.equals(GradeConfig.grades[5])) {
            AnalyticsEvents.logEventWithParams(activity,
                    "dian_home_grade_gao3", params);
        }
        // This runs even when the label matched no grade, so an unrecognised name still reaches
        // updateGrade, just without an event.
        activity.updateGrade(gradeName);

        // The popup field can be null, so dismissing it is guarded.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

/*
 * Reacts to a grade being picked: it logs a per-grade analytics event, passes the grade to
 * HomeFragment.applyGrade, which saves it and broadcasts any change, and then dismisses the popup
 * that HomeFragment stored in gradePopup.
 */
package com.ixraren.xuetuan.home;

import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

/**
 * Handles a tap on one row of the grade popup; the row's R.id.grade text is the grade chosen.
 */
class GradeClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    GradeClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {

        TextView tv = (TextView) v.findViewById(R.id.grade);
        // The row's label text is itself the grade value, so it must equal a GradeConfig.grades
        // entry exactly for an event to be logged.
        final String grade = tv.getText().toString();

        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();

        // Events are keyed by position in GradeConfig.grades, indices 0 to 5; a grade matching
        // none of them logs nothing but is still applied below.
        if (grade.equals(GradeConfig.grades[0])) {
            AnalyticsEvents.logEventWithParams(homeFragment.context, "dian_home_grade_chu1", params);
        } else if (grade.equals(GradeConfig.grades[1])) {
            AnalyticsEvents.logEventWithParams(homeFragment.context, "dian_home_grade_chu2", params);
        } else if (grade.equals(GradeConfig.grades[2])) {
            AnalyticsEvents.logEventWithParams(homeFragment.context, "dian_home_grade_chu3", params);
        } else if (grade.equals(GradeConfig.grades[3])) {
            AnalyticsEvents.logEventWithParams(homeFragment.context, "dian_home_grade_gao1", params);
        } else if (grade.equals(GradeConfig.grades[4])) {
            AnalyticsEvents.logEventWithParams(homeFragment.context, "dian_home_grade_gao2", params);
        } else if (grade.equals(GradeConfig.grades[5])) {
            AnalyticsEvents.logEventWithParams(homeFragment.context, "dian_home_grade_gao3", params);
        }

        // Runs even when the grade is unchanged; applyGrade then only resets the spinner text and
        // sends no broadcast.
        homeFragment.applyGrade(grade);

        // gradePopup is null until the grade spinner has been tapped, hence the check.
        if (homeFragment.gradePopup != null) homeFragment.gradePopup.dismiss();
    }
}

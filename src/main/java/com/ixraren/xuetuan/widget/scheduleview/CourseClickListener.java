/*
 * Click handler for a course cell. It forwards the cell's lesson list and index to
 * ScheduleView.onCellClick, which either selects the day or opens the courses.
 */
package com.ixraren.xuetuan.widget.scheduleview;

import android.view.View;

import java.util.List;

class CourseClickListener implements View.OnClickListener {
    final ScheduleView scheduleView;

    /**
     * ScheduleView.createCellView sets this from the day column index.
     */
    private final int courseIndex;

    @SuppressWarnings("rawtypes")
	private final List courses;

    CourseClickListener(ScheduleView scheduleView, @SuppressWarnings("rawtypes") List courses, int courseIndex) {
        this.scheduleView = scheduleView;
        this.courses = courses;
        this.courseIndex = courseIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        this.scheduleView.onCellClick(this.scheduleView.getContext(), courses, courseIndex);
    }
}

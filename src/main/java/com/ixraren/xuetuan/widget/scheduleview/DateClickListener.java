/*
 * Click handler for one date header item, with the same effect as a column click: an unselected
 * day becomes selected, auto-scrolling stops and the grid is redrawn for that day.
 */
package com.ixraren.xuetuan.widget.scheduleview;

import android.view.View;

/**
 * 星期点击监听器
 */
class DateClickListener implements View.OnClickListener {
    final ScheduleView scheduleView;

    private final int dayIndex;

    DateClickListener(ScheduleView boardView, int dayIndex) {
        this.scheduleView = boardView;
        this.dayIndex = dayIndex;
    }

    @Override
    public void onClick(View v) {
        if (!this.scheduleView.isDaySelected(dayIndex)) {
            this.scheduleView.autoScroll = false;
            this.scheduleView.selectDay(dayIndex);
            this.scheduleView.refreshView(this.scheduleView.isDaySelected(dayIndex));
        }
    }
}

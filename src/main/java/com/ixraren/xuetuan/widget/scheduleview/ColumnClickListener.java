/*
 * Click handler for one grid day column. When that day isn't already selected, it stops
 * auto-scrolling, selects the day in ScheduleView and redraws the grid.
 */
package com.ixraren.xuetuan.widget.scheduleview;

import android.view.View;

class ColumnClickListener implements View.OnClickListener {
    private final int position;

    final ScheduleView scheduleView;

    ColumnClickListener(ScheduleView scheduleView, int position) {
        this.scheduleView = scheduleView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!this.scheduleView.isDaySelected(position)) {
            this.scheduleView.autoScroll = false;
            this.scheduleView.selectDay(position);
            this.scheduleView.refreshView(this.scheduleView.isDaySelected(position));
        }
    }
}

/*
 * Loads the schedule in two phases. doInBackground has ScheduleView build cell views from the
 * seven-day course array off the UI thread. onPostExecute then runs on the UI thread, clears each
 * day column and attaches the views. Only the first array passed to execute is used.
 */
package com.ixraren.xuetuan.widget.scheduleview;

import android.os.AsyncTask;
import android.widget.RelativeLayout;

import java.util.List;

class LoadCellsTask extends AsyncTask<List[][], Object, List<List<ScheduleCell>>> {
    final ScheduleView scheduleView;

    LoadCellsTask(ScheduleView boardView) {
        this.scheduleView = boardView;
    }

    @Override
    protected List<List<ScheduleCell>> doInBackground(List[][]... params) {
        return buildCells(params);
    }

    @Override
    protected void onPostExecute(List<List<ScheduleCell>> cells) {
        applyCells(cells);
    }

    protected List<List<ScheduleCell>> buildCells(List[][]... courses) {
        return this.scheduleView.buildCells(courses[0]);
    }

    protected void applyCells(List<List<ScheduleCell>> cellList) {
        // Result list i goes to dayColumns entry i, so the result may hold at most seven days.
        for (int i = 0; i < cellList.size(); i++) {
            List<ScheduleCell> cells = cellList.get(i);
            RelativeLayout dayColumn = this.scheduleView.dayColumns.get(i);
            dayColumn.removeAllViews();

            for (int j = 0; j < cells.size(); j++) {
                this.scheduleView.addCellView(cells.get(j), dayColumn);
            }
        }

        this.scheduleView.refreshLayout();
    }
}

/*
 * Holds one built course cell: its slot index, its view and whether it was built for the selected
 * day.
 */
package com.ixraren.xuetuan.widget.scheduleview;

import android.view.View;

/**
 * 课表项目，往课程表格中填充时使用
 */
public class ScheduleCell{
    public int index;
    public View view;
    public boolean selected;
    
    public ScheduleCell(int index, View cellView, boolean selected) {
        this.index = index;
        this.view = cellView;
        this.selected = selected;
    }
}

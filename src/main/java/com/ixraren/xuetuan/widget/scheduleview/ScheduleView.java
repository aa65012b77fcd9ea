/*
 * Draws a weekly timetable: a date header, a time column and a grid of seven day columns with 30
 * rows each. The header and grid scroll together horizontally, and the time column and grid scroll
 * together vertically. setCourses takes a seven-entry array of per-day slot arrays; the first call
 * builds cell views through LoadCellsTask and tags each column with its data, and later calls
 * refill the columns directly. One day at a time is selected, drawn wider and highlighted, and the
 * selection is tied to the week offset it was made in, so switching weeks hides it until that week
 * is shown again.
 */
package com.ixraren.xuetuan.widget.scheduleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.ScheduleGalleryActivity;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课表控件
 */
public class ScheduleView extends FrameLayout {

    /**
     * Values for weekOffset, the week shown relative to the current one. previousWeek, currentWeek
     * and nextWeek assign them directly rather than adding to the offset.
     */
    public static final int WEEK_PREVIOUS = -1;
   
    public static final int WEEK_CURRENT = 0;
    
    public static final int WEEK_NEXT = 1;
    
    /**
     * Index 0 is Monday and 6 is Sunday in every per-day list, column and header here.
     */
    public static final int DAYS_PER_WEEK = 7;
    
    /**
     * Number of half-hour rows, 8:00 through 22:30 as listed by getTimes; grid height, row lines
     * and time labels all use it.
     */
    public static final int SLOTS_PER_DAY = 30;
    
    private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    
    /**
     * Keys of the maps built by getWeekDays and read by populateDateHeader: the weekday label and
     * the month-day text.
     */
    private static final String WEEKDAY_KEY = "WEEKDAY";
    
    private static final String MONTHDAY_KEY = "MONTHDAY";
    
    /**
     * verticalScroll is the grid's vertical scroller, which computeScroll moves to follow the time
     * line.
     */
    private CustomScrollView verticalScroll;
    
    private CustomHorizontalScrollView horizontalScroll;
    
    private LinearLayout dateContainer;
    
    /**
     * Parent of the dividers, row lines, time line and the row of day columns; its height is set
     * to gridHeight.
     */
    private RelativeLayout gridContainer;
    
    private View timeLine;
    
    /**
     * Derived in initResources as (cellHeight + gridSpacing) * 30; for example, 40 px cells with 1
     * px spacing give 1230 px.
     */
    private int gridHeight;// 表格的高度
    
    private int gridSpacing;// 格子间隔
    
    private Resources resources;
    
    /**
     * Drawable set behind the selected header item.
     */
    private int todayBackground = R.drawable.home_indicator_line;
    
    private int transparentColor;
    
    private int highlightColor;// 高亮背景

    /**
     * Number of weeks away from the current one being shown; header dates and whether the
     * selection is visible depend on it.
     */
    private int weekOffset = 0;
    
    /**
     * The seven columns in day order, package-visible so LoadCellsTask can fill them. Once data
     * has arrived, each column's tag holds that day's slot array.
     */
    List<RelativeLayout> dayColumns = new ArrayList<RelativeLayout>();
    
	/**
	 * Seven vertical divider views, created on the first layout and repositioned afterwards.
	 */
	private List<View> dayDividers = new ArrayList<View>();
    
	/**
	 * Thirty horizontal row lines, created once and repositioned on later layouts.
	 */
	private List<View> hourLines = new ArrayList<View>();
    
    private SelectionState selection = new SelectionState();
    
    /**
     * Notified at the end of each refreshLayout, after the course cells are placed.
     */
    private OnScheduleFillListener fillListener;
    
    /**
     * While true, computeScroll keeps the grid scrolled to the current time. Day clicks clear it
     * and week changes set it again.
     */
    boolean autoScroll = true;

    /**
     * The selected day plus the weekOffset it was chosen in; the selection counts as shown only
     * while that offset equals weekOffset.
     */
    private class SelectionState {
        int savedWeekOffset;

        int selectedDay;

        SelectionState() {
            savedWeekOffset = 0;
            // Calendar numbers Sunday 1 and Monday 2, so Monday gives 0 and Saturday 5. Sunday
            // gives -1, which the next line maps to 6.
            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            selectedDay = selectedDay < 0 ? DAYS_PER_WEEK - 1 : selectedDay;
        }
    }

    /**
     * Callback run once course cells are in place and the grid has been resized.
     */
    public interface OnScheduleFillListener{
        void onScheduleFilled();
    }

    public ScheduleView(Context context) {
        super(context);
        init();
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
	public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * initResources must run first, because initViews sizes the grid with gridHeight and reads
     * from resources.
     */
    private void init() {
        initResources();
        initViews();
    }

    private void initResources() {
        resources = getContext().getResources();
        highlightColor = Color.parseColor("#33a0a0a0");
        transparentColor = resources.getColor(android.R.color.transparent);
        gridSpacing = (int) resources.getDimension(R.dimen.schedule_grid_spacing);
        float cellHeight = resources.getDimension(R.dimen.schedule_cell_height);
        gridHeight = (int) ((cellHeight + gridSpacing) * SLOTS_PER_DAY);
    }
    
    /**
     * 滚动日历
     */
    public void setViewDay(int position){
    	// Scrolls so that day position starts at the left edge, using the fixed column width;
    	// position 3 with 100 px columns scrolls to x = 300. The dimension is truncated to int
    	// before multiplying.
    	int distance =(int) resources.getDimension(R.dimen.schedule_col_width) * position; 
    	this.horizontalScroll.scrollTo(distance, 0);
    }

    private void initViews() {
        // Inflates the fixed layout, then fills the header and the time column before pairing up
        // the scroll views.
        inflate(getContext(), R.layout.schedule_layout, this);
        gridContainer = (RelativeLayout) findViewById(R.id.grid_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, gridHeight);
        gridContainer.setLayoutParams(params);
        CustomHorizontalScrollView topHorizontalScroll = (CustomHorizontalScrollView) findViewById(R.id.date_scroll_view);
        dateContainer = (LinearLayout) findViewById(R.id.date_list_container);
        populateDateHeader(dateContainer);
        LinearLayout timeContainer = (LinearLayout) findViewById(R.id.time_container);
        populateTimeColumn(timeContainer);
        horizontalScroll = (CustomHorizontalScrollView) findViewById(R.id.horizontal_scroll);
        // Each scroll view in a pair is told about the other, so header and grid move together
        // horizontally, and the time labels and grid move together vertically.
        horizontalScroll.setSyncScrollView(topHorizontalScroll);
        topHorizontalScroll.setSyncScrollView(horizontalScroll);
        CustomScrollView leftVerticalScroll = (CustomScrollView) findViewById(R.id.time_scroll_view);
        verticalScroll = (CustomScrollView) findViewById(R.id.vertical_scroll);
        verticalScroll.setSyncScrollView(leftVerticalScroll);
        leftVerticalScroll.setSyncScrollView(verticalScroll);
        // Lines are added to gridContainer before the day columns, so the columns come later in
        // drawing order.
        layoutGridLines();
        addDayColumns();
        // At construction both offsets are 0, so today's day is selected and shown, which matches
        // passing true here.
        layoutTimeLine(true);
    }

    /**
     * Builds seven columns side by side in a horizontal LinearLayout. The selected day's column
     * uses the wider width, and each column gets a ColumnClickListener with its index.
     */
    private void addDayColumns() {
        LinearLayout dayLayout = new LinearLayout(getContext());
        dayLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            RelativeLayout dayColumn = new RelativeLayout(getContext());
            dayColumn.setLayoutParams(createColumnParams(isDaySelected(i)));
            dayLayout.addView(dayColumn);
            dayColumns.add(dayColumn);
        }
        gridContainer.addView(dayLayout);
        setClickListener(dayColumns);
    }

    /**
     * Dividers are laid out first because they report whether the selected day falls in the shown
     * week, which decides how wide the row lines are.
     */
    private void layoutGridLines() {
        boolean selectedDayVisible = layoutDayDividers();
        layoutHourLines(selectedDayVisible);
    }

    private void setClickListener(List<RelativeLayout> dayColumns) {
        for (int i = 0; i < dayColumns.size(); i++) {
            dayColumns.get(i).setOnClickListener(new ColumnClickListener(this, i));
        }
    }

    /**
     * Places 30 horizontal lines at (cellHeight + gridSpacing) * i; with 40 px cells and 1 px
     * spacing, row 3 sits at 123 px. The lines span six normal widths plus one selected width when
     * the selected day is shown, otherwise seven normal widths.
     */
    private void layoutHourLines(boolean selectedDayVisible) {
        float cellHeight = resources.getDimension(R.dimen.schedule_cell_height);
        int width;
        if (selectedDayVisible) {
            float selectedWidth = resources.getDimension(R.dimen.date_list_item_selected_width);
            float normalWidth = resources.getDimension(R.dimen.date_list_item_width);
            width = (int) (normalWidth * (DAYS_PER_WEEK - 1) + selectedWidth);
        } else {
            width = (int) resources.getDimension(R.dimen.date_list_item_width) * DAYS_PER_WEEK;
        }
       
        for (int i = 0; i < SLOTS_PER_DAY; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, gridSpacing);
            params.topMargin = (int) ((cellHeight + gridSpacing) * i);
            
            View line;
            // Views are created and added only on the first call; later calls reuse the 30 stored
            // lines and only update their layout.
            if (hourLines.size() >= SLOTS_PER_DAY) {
                line = hourLines.get(i);
            } else {
                line = new View(getContext());
                line.setBackgroundResource(R.color.schedule_grid_line_color);
                gridContainer.addView(line);
                hourLines.add(line);
            }
            
            line.setLayoutParams(params);
        }
    }

    /**
     * Puts a vertical line at each column's left edge and returns whether the selected day is in
     * the shown week. Columns after the selected one are shifted by its extra width: with normal
     * width 100, selected width 160 and day 2 selected, divider 3 sits at 2*100+160 = 360 instead
     * of 300.
     */
    private boolean layoutDayDividers() {
        float itemWidth = resources.getDimension(R.dimen.date_list_item_width);
        float selectedItemWidth = resources.getDimension(R.dimen.date_list_item_selected_width);
        boolean selectedDayVisible = false;
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            View view = new View(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gridSpacing, gridHeight);
            if (selectedDayVisible) {
                params.leftMargin = (int) ((i - 1) * itemWidth + selectedItemWidth);
            } else {
                params.leftMargin = (int) (i * itemWidth);
            }
            
            view.setLayoutParams(params);
            view.setBackgroundResource(R.color.schedule_grid_line_color);
            // Dividers are added to the container only on the first call; after that the seven
            // existing ones just take the new params.
            if (dayDividers.size() == 7) {
                dayDividers.get(i).setLayoutParams(params);
            } else {
                gridContainer.addView(view);
                dayDividers.add(view);
            }           
            
            // Checked after divider i has been placed, so only dividers to the right of the
            // selected column are shifted.
            selectedDayVisible = isDaySelected(i) ? true : selectedDayVisible;
        }
        return selectedDayVisible;
    }

    /**
     * Draws a horizontal marker at the current time across all columns, widened in the same way as
     * the row lines. The view is created once and moved on later calls, and nothing changes
     * outside the hours getTimeLineTop covers.
     */
    private void layoutTimeLine(boolean selectedDayVisible) {
        Context context = getContext();
        int top = getTimeLineTop(context);
        if (top > 0) {
            int width;
            if (selectedDayVisible) {
                float selectedWidth = resources.getDimension(R.dimen.date_list_item_selected_width);
                float normalWidth = resources.getDimension(R.dimen.date_list_item_width);
                width = (int) (normalWidth * (DAYS_PER_WEEK - 1) + selectedWidth);
            } else {
                width = (int) resources.getDimension(R.dimen.date_list_item_width) * DAYS_PER_WEEK;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                    (int) resources.getDimension(R.dimen.time_line_height));
            params.topMargin = top;
           
            if (timeLine == null) {
                timeLine = new View(context);
                timeLine.setBackgroundResource(R.drawable.schedule_time_line);
                gridContainer.addView(timeLine);
            }
            
            timeLine.setLayoutParams(params);
        }
    }

    /**
     * Returns the marker's y offset for hours 8 through 22, or -1 otherwise. The offset is minutes
     * since 8:00 times one thirtieth of time_list_item_height, plus time_line_height; at 9:30 that
     * is 90 minutes, which with a 60 px item gives 90 * 2 = 180 px plus the line height.
     */
    private int getTimeLineTop(Context context) {
        Time now = new Time();
        now.set(System.currentTimeMillis());
        int top = -1;
        // Minute is never negative, so the last clause excludes all of hour 23 and only 8:00
        // through 22:59 pass.
        if (now.hour >= 8 && now.hour <= 23 && !(now.hour == 23 && now.minute >= 0)) {
            float timeLineUnit = resources.getDimension(R.dimen.time_list_item_height) / 30f;
            int hourStart = (now.hour - 8) * 60;
            top = (int) ((hourStart + now.minute) * timeLineUnit) + (int) resources.getDimension(R.dimen.time_line_height);
        }
      
        return top;
    }

    /**
     * Adds one inflated label per entry of getTimes, top to bottom, to the left time column.
     */
    private void populateTimeColumn(ViewGroup container) {
        List<String> times = getTimes();
        for (int i = 0; i < times.size(); i++) {
            View view = ResourceUtil.getInflater().inflate(R.layout.item_schedule_time, null);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_time);
            titleTv.setText(times.get(i));
            container.addView(view);
        }
    }

    /**
     * Rebuilds all seven header items from scratch. When the selected day is in the shown week,
     * its item gets the background drawable and the wider width so it lines up with its column.
     * Each item gets a DateClickListener for its index.
     */
    private void populateDateHeader(ViewGroup container) {
        List<Map<String, String>> weekDays = getWeekDays();
        container.removeAllViews();
        LinearLayout.LayoutParams dayViewlayoutParams = createDateHeaderParams(false);
        for (int i = 0; i < weekDays.size(); i++) {
            View dayView = ResourceUtil.getInflater().inflate(R.layout.item_schedule_date, null);
            TextView weekdayTextView = (TextView) dayView.findViewById(R.id.tv_weekday);
            TextView monthdayTextView = (TextView) dayView.findViewById(R.id.tv_monthday);

            Map<String, String> map = weekDays.get(i);
            weekdayTextView.setText(map.get(WEEKDAY_KEY));
            monthdayTextView.setText(map.get(MONTHDAY_KEY));
            new Time().setToNow();
            if (isDaySelected(i)) {
                dayView.setBackgroundDrawable(resources.getDrawable(todayBackground));
                dayView.setLayoutParams(createDateHeaderParams(true));
            } else {
                dayView.setLayoutParams(dayViewlayoutParams);
            }
            
            dayView.setOnClickListener(new DateClickListener(this, i));
            container.addView(dayView);
        }
    }

    /**
     * Moves the selection to dayIndex in the shown week; saving weekOffset is what makes
     * isDaySelected true for this week. updateSelection widens the new column and restores the
     * previous one, then the header is rebuilt and an analytics event logs the day as a number
     * from 1 to 7.
     */
    void selectDay(int dayIndex) {
        int lastDayIndex = selection.selectedDay;
        selection.savedWeekOffset = weekOffset;
        selection.selectedDay = dayIndex;
        
        // lastDayIndex may equal dayIndex or come from another week; updateSelection skips the
        // restore step when both columns are the same view.
        updateSelection(dayColumns.get(dayIndex), dayColumns.get(lastDayIndex), dayIndex, lastDayIndex);
        populateDateHeader(dateContainer);
        
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("weekday", String.valueOf(dayIndex + 1));
        AnalyticsEvents.logEventWithParams(getContext(), "dian_kebiao_self_day", eventParams);
    }

    /**
     * Width depends on selection; the height is always the full gridHeight.
     */
    private LinearLayout.LayoutParams createColumnParams(boolean isSelected) {
        int widthId = isSelected ? R.dimen.date_list_item_selected_width : R.dimen.date_list_item_width;
        int width = (int) resources.getDimension(widthId);
        return new LinearLayout.LayoutParams(width, gridHeight);
    }

    private LinearLayout.LayoutParams createDateHeaderParams(boolean selected) {
        int widthId = selected ? R.dimen.date_list_item_selected_width : R.dimen.date_list_item_width;
        int width = (int) resources.getDimension(widthId);
        return new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
    }

    /**
     * Lays out a cell within its column. Slot position starts after position cells and position+1
     * spacings, so slot 2 with 40 px cells and 1 px spacing starts at 80 + 3 = 83 px. A long cell
     * spans two cells plus the one spacing between them.
     */
    private RelativeLayout.LayoutParams createEventParams(boolean selectedDay, int position, boolean isLong) {
        int widthId = selectedDay ? R.dimen.date_list_item_selected_width : R.dimen.date_list_item_width;
        int width = (int) resources.getDimension(widthId);

        float cellHeight = resources.getDimension(R.dimen.schedule_cell_height);
        float height = isLong ? 2  * cellHeight + gridSpacing : cellHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) height);
        params.topMargin = (int) (position * cellHeight + (position + 1) * gridSpacing);
        
        return params;
    }

    /**
     * Returns the label and month-day text for Monday through Sunday of the week weekOffset weeks
     * from now. It first moves back to Monday, treating Sunday as the seventh day (6 days back)
     * and any other day as weekDay - 1 days back, then adds whole weeks.
     */
    private List<Map<String, String>> getWeekDays() {
        String[] shortWeekdays = resources.getStringArray(R.array.week_days);

        Time now = new Time();
        now.setToNow();
        
        if (now.weekDay == Time.SUNDAY) {
            now.set(System.currentTimeMillis() - 6 * MILLIS_PER_DAY + weekOffset * DAYS_PER_WEEK * MILLIS_PER_DAY);
        } else {
            now.set(System.currentTimeMillis() - (now.weekDay - 1) * MILLIS_PER_DAY + weekOffset * DAYS_PER_WEEK
                    * MILLIS_PER_DAY);
        }
        
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 1; i < DAYS_PER_WEEK + 1; i++) {
            Map<String, String> item = new HashMap<String, String>();
            // week_days is read at indices 1 through 7 for Monday through Sunday, so index 0 is
            // not used here.
            item.put(WEEKDAY_KEY, shortWeekdays[i]);
            // Time.month counts from 0, hence the +1; March 5 shows as 3-5.
            item.put(MONTHDAY_KEY, (now.month + 1) + "-" + now.monthDay);
            data.add(item);
            // normalize returns the time in milliseconds, so adding one day's worth moves to the
            // next date.
            now.set(now.normalize(false) + MILLIS_PER_DAY);
        }
        
        return data;
    }

    /**
     * Produces 30 labels from 8:00 to 22:30 in half-hour steps: even indices give the full hour,
     * while odd indices give the half hour and then advance the hour.
     */
    private List<String> getTimes() {
        List<String> list = new ArrayList<String>();
        int hour = 8;
        for (int i = 0; i < SLOTS_PER_DAY; i++) {
            if (i % 2 == 0) {
                list.add(hour + ":00");
            } else {
                list.add(hour + ":30");
                hour += 1;
            }
        }
        
        return list;
    }

    /**
     * Takes one entry per day, each an array of lesson lists indexed by slot with null for empty
     * slots; an array whose length isn't 7 is ignored. The last column's tag stays null until
     * buildCells has run, so the first load goes through LoadCellsTask and later loads refill the
     * columns on the calling thread.
     */
    @SuppressWarnings("unchecked")
    public void setCourses(List[][] courses) {
        if (courses == null || (courses != null && courses.length != DAYS_PER_WEEK)) {
            return;
        }
       
        // Re-applies the selected column's width and highlight before filling, but only when the
        // selection belongs to the shown week.
        int selectedDay = getSelectedWeekDay();
        if (selectedDay >= 0) {
            updateSelection(dayColumns.get(selectedDay), null, selectedDay, -1);
        }
        
        if (dayColumns.get(dayColumns.size() - 1).getTag() != null) {
            for (int i = 0; i < courses.length; i++) {
                fillDayColumn(dayColumns.get(i), (List<LessonItem>[]) courses[i], isDaySelected(i), i);
            }
            
            refreshLayout();
        } else {
            loadCoursesAsync(courses);
        }
    }

    /**
     * From API 11 on, the task runs on the shared thread pool, otherwise through execute; in both
     * cases onPostExecute runs on the UI thread afterwards.
     */
    private void loadCoursesAsync(List[][] courses) {
        LoadCellsTask task = new LoadCellsTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, courses);
        } else {
            task.execute(courses);
        }
    }

    /**
     * Shared by the direct path and the task path to attach a cell's view to its column.
     */
    void addCellView(ScheduleCell cell, RelativeLayout dayColumn) {
        dayColumn.addView(cell.view);
    }

    /**
     * Finishes a load: resets the grid height, scrolls horizontally to the selected day and
     * notifies the fill listener.
     */
    void refreshLayout() {
        int height = gridHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, height);
        
        setViewDay(selection.selectedDay);
        gridContainer.setLayoutParams(params);
        
        if (fillListener != null) {
            fillListener.onScheduleFilled();
        }
    }

    /**
     * Runs inside LoadCellsTask.doInBackground. It tags each column with its day's data, which
     * later setCourses calls check to take the direct path, and it builds that day's cells without
     * attaching them.
     */
    @SuppressWarnings("unchecked")
    List<List<ScheduleCell>> buildCells(@SuppressWarnings("rawtypes") List[][] courses) {
        List<List<ScheduleCell>> cellList = new ArrayList<List<ScheduleCell>>();
        for (int i = 0; i < courses.length; i++) {
            dayColumns.get(i).setTag(courses[i]);
            cellList.add(buildCellsForDay((List<LessonItem>[]) courses[i], isDaySelected(i), i));
        }
        
        return cellList;
    }

    /**
     * True only for the selected index, and only while the shown week is the one the selection was
     * made in.
     */
    boolean isDaySelected(int dayIndex) {
        return selection.savedWeekOffset == weekOffset && selection.selectedDay == dayIndex;
    }

    /**
     * The selected index for the shown week, or -1 when the selection was made in another week.
     */
    private int getSelectedWeekDay() {
        return selection.savedWeekOffset == weekOffset ? selection.selectedDay : -1;
    }

    /**
     * Makes one cell per non-null slot, using the slot index as its vertical position; null slots
     * leave gaps.
     */
    @SuppressWarnings("unchecked")
    private List<ScheduleCell> buildCellsForDay(@SuppressWarnings("rawtypes") List[] dayCourses, boolean selected, int dayIndex) {
        List<ScheduleCell> cellList = new ArrayList<ScheduleCell>();
        for (int slotIndex = 0; slotIndex < dayCourses.length; slotIndex++) {
            if (dayCourses[slotIndex] != null) {
                ScheduleCell cell = createCellView(null, (List<LessonItem>)dayCourses[slotIndex], selected, slotIndex, dayIndex);
                cellList.add(cell);
            }
        }
        return cellList;
    }

    /**
     * Replaces a column's cells from its slot array and stores that array as the column's tag; a
     * null array leaves the column empty with a null tag.
     */
    @SuppressWarnings("unchecked")
    private void fillDayColumn(RelativeLayout dayColumn, List[] dayCourses, boolean selected, int dayIndex) {
        dayColumn.removeAllViews();
        dayColumn.setTag(dayCourses);

        if (dayCourses == null) {
            return;
        }

        for (int slotIndex = 0; slotIndex < dayCourses.length; slotIndex++) {
            if (dayCourses[slotIndex] != null) {
                // The column was just emptied, so getChildAt returns null here and createCellView
                // inflates a new view.
                View view = dayColumn.getChildAt(slotIndex);
                ScheduleCell cell = createCellView(view, (List<LessonItem>)dayCourses[slotIndex], selected, slotIndex, dayIndex);
                addCellView(cell, dayColumn);
            }
        }
    }

    /**
     * Fills a cell from the lessons in one slot. The first lesson decides the layout, text, color
     * and height. With more than one lesson, the count and a stacked icon are shown, gray in the
     * selected column and white elsewhere. The click listener receives the whole list and the day
     * index.
     */
    private ScheduleCell createCellView(View view, List<LessonItem> items, boolean selected, int position, int dayIndex) {
        if (view == null) {
            int cellLayoutId = items.get(0).isLong() ? R.layout.item_grid_long_schedule : R.layout.item_grid_schedule;
            view = inflate(getContext(), cellLayoutId, null);
        }
        
        TextView courseTv = (TextView) view.findViewById(R.id.course_content);
        TextView countTv = (TextView) view.findViewById(R.id.courses_count);
        View whiteIcon = view.findViewById(R.id.ic_mult_class_white);
        View grayIcon = view.findViewById(R.id.ic_mult_class_gray);

        if (items == null || items.size() == 1) {
            whiteIcon.setVisibility(View.GONE);
            grayIcon.setVisibility(View.GONE);
            countTv.setVisibility(View.GONE);
        } else if (items.size() > 1) {
            if (selected) {
                whiteIcon.setVisibility(View.GONE);
                grayIcon.setVisibility(View.VISIBLE);
            } else {
                whiteIcon.setVisibility(View.VISIBLE);
                grayIcon.setVisibility(View.GONE);
            }
            
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(items.size()));
        }

        if (items != null) {
            LessonItem course = items.get(0);
            courseTv.setText(toHalfWidth(course.title));
            // A lesson with an empty color falls back to a fixed default; a non-empty color must
            // be in a format Color.parseColor accepts.
            int color = Color.parseColor(TextUtils.isEmpty(course.color) ? "#bdd7df" : course.color);
            courseTv.setBackgroundColor(color);
        }

        view.setOnClickListener(new CourseClickListener(this, items, dayIndex));
        view.setLayoutParams(createEventParams(selected, position, items.get(0).isLong()));
        return new ScheduleCell(position, view, selected);
    }

    // Converts full-width characters (including the ideographic space) to their half-width forms.
    private String toHalfWidth(String content) {
        // Maps the full-width block U+FF01 to U+FF5E onto ASCII 0x21 to 0x7E by subtracting
        // 0xFEE0; full-width A (0xFF21) becomes 0x41, 'A'.
        char[] text = content.toCharArray();
        for (int i = 0; i < text.length; ++i) {
            if (text[i] == 0x3000) {
                text[i] = ' ';
            } else if (text[i] > (char) 0xff00 && text[i] < (char) 0xff5f) {
                text[i] -= 0xfee0;
            }
        }
        
        return new String(text);
    }

    /**
     * Widens and highlights the newly selected column and, if it already has data, refills it so
     * its cells use the selected width and icon. A different previously selected column is
     * narrowed, unhighlighted and refilled as unselected; passing null skips that step.
     */
    private void updateSelection(RelativeLayout newSelected, RelativeLayout unselected, int indexSelected,
            int indexUnselected) {
        newSelected.setLayoutParams(createColumnParams(true));
        setHighlight(newSelected, true);
        @SuppressWarnings("unchecked")
        List<LessonItem>[] courses = (List<LessonItem>[]) newSelected.getTag();
        if (courses != null) {
            fillDayColumn(newSelected, courses, true, indexSelected);
        }
        
        if (unselected != null && unselected != newSelected) {
            unselected.setLayoutParams(createColumnParams(false));
            setHighlight(unselected, false);
            fillDayColumn(unselected, (List<LessonItem>[]) unselected.getTag(), false, indexUnselected);
        }
    }

    private void setHighlight(View view, boolean selected) {
        int color = selected ? highlightColor : transparentColor;
        view.setBackgroundColor(color);
    }

    /**
     * The framework calls this while drawing. As long as autoScroll is set, it keeps the grid
     * scrolled so the time line sits one time row below the top, and it does nothing when that
     * offset isn't positive, for example outside 8:00 to 22:59.
     */
    @Override
    public void computeScroll() {
        if (autoScroll) {
            Log.i("time", "computeScroll");
            int y = (int) (getTimeLineTop(getContext()) - resources.getDimension(R.dimen.time_list_item_height));
            if (y > 0) {
                verticalScroll.scrollTo(0, y);
            }
        }

        super.computeScroll();
    }

    /**
     * Shows the week before the current one, and turns autoScroll back on so the grid returns to
     * the time line.
     */
    public void previousWeek() {
        weekOffset = WEEK_PREVIOUS;
        autoScroll = true;
        refreshView(isDaySelected(selection.selectedDay));
    }

    public void nextWeek() {
        weekOffset = WEEK_NEXT;
        autoScroll = true;
        refreshView(isDaySelected(selection.selectedDay));
    }

    public void currentWeek() {
        weekOffset = WEEK_CURRENT;
        autoScroll = true;
        refreshView(isDaySelected(selection.selectedDay));
    }

    /**
     * Redraws everything that depends on the shown week: lines, highlight, header and time line.
     * When the selected day is not in this week, its column is narrowed to the normal width so the
     * grid matches the header.
     */
    void refreshView(boolean selectedDayVisible) {
        layoutGridLines();
        setHighlight(dayColumns.get(selection.selectedDay), selectedDayVisible);
        populateDateHeader(dateContainer);

        if (selectedDayVisible) {
            layoutTimeLine(true);
        } else {
            dayColumns.get(selection.selectedDay).setLayoutParams(createColumnParams(false));
            layoutTimeLine(false);
        }
    }

    /**
     * Accepts any offset, not only the three constants; the header dates shift by that many weeks.
     */
    public void setWeekOffset(int weekIndex) {
        weekOffset = weekIndex;
        autoScroll = true;
        refreshView(isDaySelected(selection.selectedDay));
    }

    public int getWeekIndex() {
        return weekOffset;
    }

    /**
     * A click with an empty list acts like a column click and selects the day. Otherwise it logs
     * the first lesson's date and the lesson count, then opens a gallery for several lessons. For
     * a single lesson it picks the target by type: 0 opens the lesson, 2 opens its link, and any
     * other type uses the default course intent.
     */
    void onCellClick(Context context, List<LessonItem> courseList, int clickedDayIndex) {
        if (courseList == null || courseList.size() == 0) {
            autoScroll = false;
            selectDay(clickedDayIndex);
            refreshView(isDaySelected(clickedDayIndex));
        } else {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("data", new SimpleDateFormat("MM月dd日").format(new Date(
                    Long.valueOf(courseList.get(0).startTimestampPlan) / 1000)));
            eventParams.put("count", String.valueOf(courseList.size()));
            AnalyticsEvents.logEventWithParams(getContext(), "dian_kebiao_self_click_course", eventParams);

            if (courseList.size() > 1) {
                Intent intent = new Intent(getContext(), ScheduleGalleryActivity.class);
                // The list goes into the intent as an extra, so it must be Serializable at run
                // time, otherwise the cast throws.
                intent.putExtra("courses", (Serializable) courseList);
                getContext().startActivity(intent);
            } else {
                LessonItem course = courseList.get(0);
                if (course.type == 0) {
                    openLesson(context, course);
                } else if (course.type == 2) {
                    openCourseLink(context, course);
                } else {
                    openDefaultCourse(context, course);
                }
            }
        }
    }

    /**
     * Like the other open methods, it starts nothing when IntentFactory returns null.
     */
    private void openDefaultCourse(Context context, LessonItem item) {
        Intent defaultCourseIntent = IntentFactory.defaultCourseIntent(context, item);
        if (defaultCourseIntent != null) {
            context.startActivity(defaultCourseIntent);
        }
    }

    private void openCourseLink(Context context, LessonItem item) {
        Intent courseLinkIntent = IntentFactory.linkIntent(context, item.link);
        if (courseLinkIntent != null) {
            context.startActivity(courseLinkIntent);
        }
    }

    private void openLesson(Context context, LessonItem item) {
        Intent lessonIntent = IntentFactory.lessonIntent(context, item);
        if (lessonIntent != null) {
            getContext().startActivity(lessonIntent);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the previous one, and null removes it.
     */
    public void setOnScheduleFillListener(OnScheduleFillListener listener) {
        fillListener = listener;
    }
}

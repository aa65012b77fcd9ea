/*
 * Shows the user's weekly course table and switches between last, this and next week. Each week
 * choice moves the ScheduleView and requests that week's courses from the server. Start and end
 * are given in microseconds, counted from Monday midnight of the chosen week. Replies from cache
 * or network are parsed into a two-dimensional array of course lists and pushed into the view.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.widget.scheduleview.ScheduleView;

import java.util.Calendar;
import java.util.List;

public class ScheduleActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ScheduleView.OnScheduleFillListener {

    private ScheduleView scheduleView;
    /**
     * Placeholder grid that the first reply replaces in handleResponse.
     */
    private List[][] courses = new List[7][29];

    public static final long WEEK_MILLIS = 60 * 60 * 24 * 7 * 1000L;

    private static final int DEFAULT_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why it comes before
        // super.onCreate and setContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_schedule);

        initViews();
    }

    private void initViews() {
        scheduleView = (ScheduleView) findViewById(R.id.schedule_view);
        scheduleView.setOnScheduleFillListener(this);

        ((RadioGroup) findViewById(R.id.week_group)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.cur_week)).setChecked(true);
        findViewById(R.id.home).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id keeps offset 0 and loads the current week.
        int day = 0;
        if (checkedId == R.id.pre_week) {
            AnalyticsEvents.logEvent(this, "dian_kebiao_self_lastweek");

            scheduleView.previousWeek();
            day = -1;
        } else if (checkedId == R.id.cur_week) {
            AnalyticsEvents.logEvent(this, "dian_kebiao_self_thisweek");

            scheduleView.currentWeek();
            day = 0;
        } else if (checkedId == R.id.next_week) {
            AnalyticsEvents.logEvent(this, "dian_kebiao_self_nextweek");

            scheduleView.nextWeek();
            day = 1;
        }

        long start = getWeekStartTime(day);
        // start is in microseconds, so adding WEEK_MILLIS times 1000 spans exactly seven days in
        // the same unit.
        long end = start + WEEK_MILLIS * 1000L;

        RequestBuilder.create(DEFAULT_TYPE, ApiConfig.userWeekCourseUrl, 2, this).setForceRefresh(true)
                .send("start_timestamp", Long.valueOf(start), "end_timestamp", Long.valueOf(end));
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        return ResponseParser.parseWeeklySchedule(event.response.raw);
    }

    @Override
    public void onCacheLoaded(ApiEvent event) {
        handleResponse(event);
        dataLoaded = true;
    }

    @Override
    public void onResponse(ApiEvent event) {
        handleResponse(event);
        if (event.response.code == 0) {
            String msg = event.response.notifyText;
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg);
            }
            dataLoaded = true;
        } else {
            ToastUtil.showToast(event.response.text);
        }
    }

    private void handleResponse(ApiEvent event) {
        // The whole grid is replaced by whatever data the reply carries. onResponse calls this
        // before it checks the code.
        courses = (List[][]) event.response.data;
        refreshSchedule();
    }

    private void refreshSchedule() {
        scheduleView.setCourses(courses);
    }

    /**
     * 按当前时间和偏移周数, 获取周列表的起始时间戳
     * 
     * @param offset
     *            offset值向未来移动为正数
     */
    public long getWeekStartTime(int offset) {
        long stamp = 0;
        Calendar cl = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. The next steps turn it into the number
        // of days back to Monday, with Sunday treated as the last day of the week. Wednesday (4)
        // becomes 3, then 2, then -2. Sunday (1) becomes 0, then 7, 6 and -6.
        int day = cl.get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) {
            day = 7;
        }
        day = day - 1;
        day = -day;

        // Each offset step moves a whole week. On a Wednesday with offset 1 the shift is -2 + 7 =
        // 5 days, which lands on next Monday.
        cl.add(Calendar.DATE, day + offset * 7);

        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        cl.set(Calendar.MILLISECOND, 0);
        stamp = cl.getTimeInMillis();

        // 毫秒转换为微秒
        stamp *= 1000L;

        return stamp;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home) {
            finishPage();
        }
    }

    @Override
    protected void onDestroy() {
        AnalyticsEvents.logEvent(this, "dian_kebiao_self_back");
        overridePendingTransition(0, R.anim.base_slide_right_out);
        super.onDestroy();
    }

    @Override
    public void onScheduleFilled() {
        loadData();
    }
}

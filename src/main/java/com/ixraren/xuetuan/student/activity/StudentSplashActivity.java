package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.ui.widget.WheelView;

import java.util.Arrays;

/**
 * First-run guide: a welcome page, then a page with the grade wheel (初一..高三) and the enter
 * button. Entering saves the chosen grade as the home grade (prefs "grade_home") and opens the
 * main screen.
 */
public class StudentSplashActivity extends BaseActivity {

    View[] pageViews = new View[2];
    /** The wheel's position less one: 1..6 for 初一..高三. */
    int selectedIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_student_splash);
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new StudentSplashPagerAdapter(this));
    }

    View createPageView(int position) {
        if (position == 0) {
            return View.inflate(this, R.layout.student_splash_welcome, null);
        }
        View page = View.inflate(this, R.layout.student_splash_grade, null);
        WheelView wheel = (WheelView) page.findViewById(R.id.wheel_view);
        // Two blank rows at each end: the first grade stands at position 2, so selectedIndex 1.
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList(GradeConfig.grades));
        wheel.setOnWheelViewListener(new StudentSplashWheelListener(this));
        page.findViewById(R.id.enter).setOnClickListener(new StudentSplashClickListener(this));
        return page;
    }

    void enterApp() {
        SharedPrefs.getInstance().putString("grade_home", GradeConfig.grades[selectedIndex - 1]);
        startActivity(new Intent(this, TupoMainActivity.class));
        finishPage();
    }
}

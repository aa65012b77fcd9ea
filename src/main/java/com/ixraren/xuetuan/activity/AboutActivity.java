/*
 * Shows the about page: setContentLayout from BaseActivity installs the layout, the header gets
 * the about title, and the version line shows TupoApp.versionName. The activity listens to the
 * home view itself, and a tap there closes the page through finishPage.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity{
    private TextView versionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this,R.layout.activity_about);

        ((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_about);
        findViewById(R.id.home).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.version_text);
        // The version gets a "v" prefix, so a versionName of 1.2 is shown as v1.2.
        versionText.setText("v"+TupoApp.versionName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } 
    }
}

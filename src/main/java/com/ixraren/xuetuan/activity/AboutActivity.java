package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.AppResources;
import com.ixraren.xuetuan.base.BaseActivity;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity{
    private TextView versionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this,AppResources.ResLayout.activity_about);

        ((TextView) findViewById(AppResources.ResId.home_left)).setText(AppResources.ResString.title_activity_about);
        findViewById(AppResources.ResId.home).setOnClickListener(this);
        versionText = (TextView) findViewById(AppResources.ResId.version_text);
        // Shown as "v" plus the version name, e.g. "2.3.1" becomes "v2.3.1".
        versionText.setText("v"+TupoApp.versionName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the home button is handled; other clicks are ignored.
        if (id == AppResources.ResId.home) {
            finishPage();
        } 
    }
}

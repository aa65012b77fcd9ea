/*
 * Picks the first screen after startup: when TupoApp.startMode is 2 it calls enterMain, otherwise
 * it opens SubjectSelectActivity and finishes itself so this screen leaves the back stack.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;

import com.ixraren.xuetuan.activity.BaseStartActivity;
import com.ixraren.xuetuan.activity.SubjectSelectActivity;
import com.ixraren.xuetuan.activity.TupoApp;

public class StartActivity extends BaseStartActivity {

    @Override
    protected void proceed() {
        if (TupoApp.startMode == 2) {
            enterMain();
        } else {
            Intent intent = new Intent(this, SubjectSelectActivity.class);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            finishPage();
        }
    }
}

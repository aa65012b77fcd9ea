/*
 * Opens ModifyStudentInfoActivity from the student detail page and waits for a result.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

class StudentEditClickListener implements View.OnClickListener {
    final StudentDetailActivity activity;

    StudentEditClickListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ModifyStudentInfoActivity.class);
        // Request code 2 identifies the edit screen's result when it comes back to
        // StudentDetailActivity's onActivityResult.
        activity.startActivityForResult(intent, 2);
    }
}

/*
 * Click handler that sends a request to mark the current course hidden, passing its course_id and
 * hide set to "1", then closes the menu dialog.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class EditCourseHideClickListener implements View.OnClickListener {
  EditCourseHideClickListener(EditCourseActivity activity) {
    this.activity = activity;
  }

  final EditCourseActivity activity;

  public void onClick(final View v) {
    RequestBuilder.create(3, ApiConfig.chcourseSetHideUrl, 2, this.activity).send("course_id",
            String.valueOf(this.activity.course.id), "hide", String.valueOf("1"));
    // The null check lets this run when no menu dialog was created.
    if (this.activity.menuDialog != null)
      this.activity.menuDialog.dismiss();
  }
}

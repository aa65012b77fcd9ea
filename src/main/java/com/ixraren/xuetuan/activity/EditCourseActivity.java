/*
 * Shows the course name from the "course" extra. Each tap on more builds a new dialog holding a
 * single hide button, whose listener is given this screen. A reply with code 0 sets RESULT_OK and
 * finishes; any other code shows the server's text and keeps the screen open.
 */
package com.ixraren.xuetuan.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.CourseListResult;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.util.ToastUtil;

/**
 * A tutor's course (extra "course", a CourseListResult.CourseSummary): its menu hides the course
 * (EditCourseHideClickListener); once the server agrees, the screen closes with RESULT_OK.
 */
public class EditCourseActivity extends com.ixraren.xuetuan.base.BaseActivity {

	public CourseListResult.CourseSummary course;
	public Dialog menuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_edit_course);
		course = (CourseListResult.CourseSummary) getIntent().getSerializableExtra("course");
		((TextView) findViewById(R.id.title)).setText(course.courseName);
		findViewById(R.id.more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more) {
			Button hide = new Button(this);
			hide.setText(R.string.edit_course_hide);
			hide.setOnClickListener(new EditCourseHideClickListener(this));
			menuDialog = new Dialog(this);
			menuDialog.setContentView(hide);
			menuDialog.show();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// No request id is checked here, so every reply reaching this screen with code 0 closes
		// it.
		if (event.response.code == 0) {
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtil.showToast(event.response.text);
		}
	}
}

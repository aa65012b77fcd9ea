/*
 * Shows a grade list and a subject grid on one screen. Grade taps go to SubjectItemClickListener,
 * and the grid adapter wraps the subjects list object itself. Done reads selectedPosition and that
 * list, then starts TupoMainActivity and closes this page.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.GradeAdapter;
import com.ixraren.xuetuan.adapter.SubjectGridAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.notify.GradeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * First run: the grade, then the subjects of that grade. Done saves them as the prefs
 * "grade_home" (grade name) and "subjects" (subject codes joined with commas), sets
 * TupoApp.startMode to 2 (the next launch goes straight on) and enters the main screen.
 */
public class SubjectSelectActivity extends BaseActivity {

	/**
	 * -1 means no grade has been picked yet.
	 */
	int selectedPosition = -1;
	GradeAdapter gradeAdapter;
	View subjectHeader;
	GridView subjectListView;
	List<String> subjects = new ArrayList<String>();
	SubjectGridAdapter subjectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_subject_select);
		ListView gradeList = (ListView) findViewById(R.id.grade_list);
		gradeAdapter = new GradeAdapter();
		gradeList.setAdapter(gradeAdapter);
		gradeList.setOnItemClickListener(new SubjectItemClickListener(this));
		subjectHeader = findViewById(R.id.subject_header);
		subjectListView = (GridView) findViewById(R.id.subject_grid);
		subjectAdapter = new SubjectGridAdapter(subjects);
		subjectListView.setAdapter(subjectAdapter);
		findViewById(R.id.bt_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bt_done) {
			// Any index outside the grades array, -1 included, saves GradeConfig.DEFAULT_GRADE
			// instead.
			String grade = selectedPosition >= 0 && selectedPosition < GradeConfig.grades.length
					? GradeConfig.grades[selectedPosition] : GradeConfig.DEFAULT_GRADE;
			SharedPrefs.getInstance().putString("grade_home", grade);
			// With an empty subjects list, "" is stored without asking the adapter.
			SharedPrefs.getInstance().putString("subjects", subjects.isEmpty() ? "" : subjectAdapter.getSelectedSubjects());
			TupoApp.startMode = 2;
			startActivity(new Intent(this, TupoMainActivity.class));
			finishPage();
		}
	}
}

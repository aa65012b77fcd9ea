/*
 * Shows a list of grades with the grade passed as the "grade" extra marked. Tapping a row sends
 * that grade back as the result under the same key and closes the page.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.GradeAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ResourceUtil;

/**
 * 选择年级的界面
 */
public class GradeSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** 选择年级 */
	private ListView gradeListView;
	private GradeAdapter gradeAdapter;
	private String selectedGrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_select_grade);
		findViewById(R.id.home).setOnClickListener(this);
		((TextView) findViewById(R.id.home_left))
				.setText(ResourceUtil.getString(R.string.select_grade));
		selectedGrade = getIntent().getStringExtra("grade");
		gradeListView = (ListView) findViewById(R.id.grade_list);
		gradeAdapter = new GradeAdapter();
		gradeListView.setAdapter(gradeAdapter);
		// Marks the caller's current grade; a missing extra passes null here.
		gradeAdapter.setSelectedGrade(selectedGrade);
		gradeListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedGrade = (String) gradeAdapter.getItem(position);
		gradeAdapter.setSelectedPosition(position);
		// Redraws rows so the new selection shows before the page closes.
		gradeAdapter.notifyDataSetInvalidated();
		Intent intent = new Intent();
		intent.putExtra("grade", selectedGrade);
		// Result code 0 is what the caller receives along with the picked grade.
		setResult(0, intent);
		finishPage();
	}
}

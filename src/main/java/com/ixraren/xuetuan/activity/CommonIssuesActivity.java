/*
 * Shows a fixed list of common questions as an expandable list. Each question from one string
 * array is a group whose single child is the answer at the same index in a second array; the home
 * button closes the page.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.IssueAnswerAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 常见问题界面
 */
public class CommonIssuesActivity extends BaseActivity {
	private ExpandableListView expandList;
	private List<String> issueTitles;// 问题主题
	private List<List<String>> answerGroups;
	private String[] answers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_common_issue);
		((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_common_issue);
		findViewById(R.id.home).setOnClickListener(this);
		expandList = (ExpandableListView) findViewById(R.id.expandableListView);
		// Draws the divider between child rows in the expandlist_divider colour.
		expandList.setChildDivider(new ColorDrawable(ResourceUtil.getColor(R.color.expandlist_divider)));
		issueTitles = new ArrayList<String>();
		answerGroups = new ArrayList<List<String>>();
		// Replaces the empty list created above with a fixed-size list backed by the resource
		// array.
		issueTitles = Arrays.asList(ResourceUtil.getStringArray(R.array.common_issue_system));
		answers = ResourceUtil.getStringArray(R.array.common_answer_system);
		// Pairs entries by index, so question i gets a one-item group holding answers[i]; for
		// example, three questions produce three groups of one answer each.
		for (int i = 0; i < issueTitles.size(); i++) {
			List<String> answer = new ArrayList<String>();
			answer.add(answers[i]);
			answerGroups.add(answer);
		}
		expandList.setAdapter(new IssueAnswerAdapter(issueTitles, answerGroups));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home:
				finishPage();
				break;
		}
	}
}

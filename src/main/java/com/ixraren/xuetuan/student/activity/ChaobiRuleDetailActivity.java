/*
 * Displays one rule whose title and body arrive as the "title" and "content" intent extras, and
 * the home icon leaves the page.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.R;

public class ChaobiRuleDetailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this,R.layout.activity_chaobi_rule_detail);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.home).setOnClickListener(this);
		((TextView)findViewById(R.id.home_left)).setText(getIntent().getStringExtra("title"));
		((TextView)findViewById(R.id.rule_content)).setText(getIntent().getStringExtra("content"));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home){
			finishPage();
		}
	}
	
}

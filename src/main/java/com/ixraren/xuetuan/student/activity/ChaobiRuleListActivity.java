/*
 * Lists the rules from two parallel string-array resources, one of titles and one of bodies, in a
 * single ListView. The adapter's items are the titles, so the row count is the title count. Each
 * row reads its title and body by position from the activity's arrays and gets a click listener
 * that carries that position.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.BaseItemAdapter;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChaobiRuleListActivity extends BaseActivity{

	String[] titles;
	String[] contents;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this,R.layout.activity_chaobi_rule_list);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.home).setOnClickListener(this);
		((TextView)findViewById(R.id.home_left)).setText(R.string.title_activity_chaobi_rule);
		listView = (ListView) findViewById(R.id.list);
		titles = ResourceUtil.getStringArray(R.array.chaobi_rule_title);
		contents = ResourceUtil.getStringArray(R.array.chaobi_rule_content);
		// A null title array leaves the list without an adapter, so it stays empty.
		if (titles!=null){
			listView.setAdapter(new ChaobiRuleAdapter(this,new ArrayList<String>(Arrays.asList(titles))));
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home){
			finishPage();
		}
	}
	
	class ChaobiRuleAdapter extends BaseItemAdapter<String>{

		final ChaobiRuleListActivity outer = ChaobiRuleListActivity.this;

		public ChaobiRuleAdapter(Context context, List<String> items) {
			super(context, items);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.list_chaobi_rule_item;
		}

		@Override
		public View getView(int position, View convertView,
				ViewHelper vh, int type) {
			vh.setText(R.id.title, titles[position]);
			// Indexed by the same position as titles, so the content array must be at least as
			// long as the title array.
			vh.setText(R.id.content, contents[position]);
			convertView.setOnClickListener(new ChaobiRuleClickListener(this,position));
			return convertView;
		}
	}
}

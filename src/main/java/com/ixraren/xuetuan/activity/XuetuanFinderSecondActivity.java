package com.ixraren.xuetuan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.FinderCategoryAdapter;
import com.ixraren.xuetuan.bean.CategoryPage;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;

/**
 * The finder's second page: the groups of one category ("category", a TribeSummary), with its
 * sub-category tabs in a FlowLayout on top (the screening button shows or hides them).
 */
public class XuetuanFinderSecondActivity extends BaseFinderActivity {
	TribeSummary category;
	FinderCategoryAdapter adapter;
	ListView listView;
	boolean expanded = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = (TribeSummary) getIntent().getSerializableExtra("category");
		initTitleBar();
		((TextView) findViewById(R.id.home_left)).setText(category.name);
		int color = TextUtils.isEmpty(category.rgb) ? getResources().getColor(R.color.activity_blue) : Color.parseColor(category.rgb);
		adapter = new FinderCategoryAdapter(this, color);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		loadData(false);
	}

	@Override
	protected void loadData(boolean flag) {
		loadSubCategory(0, 0);
	}

	/** Loads a page of the groups of the sub-category (0: the category's first one). */
	public void loadSubCategory(int subCategoryId, int page) {
		RequestBuilder.create(0, getFinderTitle(), 1, this).send("top_category", category.tribeId,
				"sub_category", subCategoryId, "p", page);
	}

	/** Shows the sub-category tabs (the list's top row) or scrolls past them. */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		listView.setSelection(expanded || adapter.getCount() < 2 ? 0 : 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		} else if (v.getId() == R.id.bt_right) {
			setExpanded(!expanded);
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code == 0 && event.response.data != null) {
			dataLoaded = true;
			adapter.setData((CategoryPage) event.response.data);
		} else if (!dataLoaded) {
			showErrorView();
		}
	}
}

package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.FindXuetuanAdapter;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;


/**
 * The finder's first page (找学团, finder_type 0): the category grid and the recommended groups of
 * the finder reply, drawn by FindXuetuanAdapter; a category opens the second page, a group its
 * page. The screening button scrolls back to the grid.
 */
public class XuetuanFinderActivity extends BaseFinderActivity {
	FindXuetuanAdapter adapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		((TextView) findViewById(R.id.home_left)).setText(R.string.find_xuetuan);
		adapter = new FindXuetuanAdapter(this, getFinderType());
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		loadData(false);
	}

	@Override
	protected void loadData(boolean flag) {
		RequestBuilder.create(0, getFinderTitle(), 1, this).send();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		} else if (v.getId() == R.id.bt_right) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code == 0 && event.response.data != null) {
			dataLoaded = true;
			adapter.setData(event.response.data);
		} else if (!dataLoaded) {
			showErrorView();
		}
	}
}

/*
 * Lists the study groups joined by the user whose id arrives as user_id, titled as "mine" or
 * "Ta's" depending on isself. One request asks for cached data, with parsing moved off the main
 * thread. parseResponse turns the detail JSON into Channel objects, and cached and fresh replies
 * both go through onResponse into updateList. Tapping a row opens that group's detail page by
 * channel id.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.XuetuanListAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.Channel;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 已加入的学团列表的界面
 */
public class JoinedXuetuanListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** 学团列表 */
	private ListView listView;
	private TextView titleView;

	private XuetuanListAdapter xuetuanAdapter;
	private ArrayList<Channel> xuetuanList;

	private static final int REQUEST_LOAD_LIST = 0;
	private String userId;
	private boolean isSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_my_xuetuan_list);
		findViewById(R.id.home).setOnClickListener(this);

		titleView =  (TextView) findViewById(R.id.home_left);
		// Null when the extra is missing; the request is still sent with it.
		userId  = getIntent().getStringExtra("user_id");
		isSelf = getIntent().getBooleanExtra("isself", false);
		if(isSelf){
			titleView.setText("我的学团");
		}else{
			titleView.setText("Ta的学团");
		}
		listView = (ListView) findViewById(R.id.xuetuan_list);
		xuetuanList = new ArrayList<Channel>();
		xuetuanAdapter = new XuetuanListAdapter(xuetuanList);
		listView.setAdapter(xuetuanAdapter);
		listView.setOnItemClickListener(this);

		// Request id 0 matches REQUEST_LOAD_LIST; the middle argument becomes the cache mode.
		loadXuetuans(0, 2, false);
	}

	private void loadXuetuans(int requestType, int itemCount, boolean isRefresh) {
		RequestBuilder
				.create(requestType, ApiConfig.xuetuanByUserUrl,
						2, this)
				.setCacheMode(itemCount).setParseInBackground(true)
				.send("user_id", String.valueOf(userId));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int id = v.getId();

		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.retry) {
			// Reached from the retry control of the error view shown by onRequestError.
			loadXuetuans(0, 2, true);
		}
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		ArrayList<Channel> channels = null;
		try {
			JSONObject object = new JSONObject(event.response.raw);
			// On any parse error the method returns null, and updateList then leaves the current
			// list unchanged.
			channels = Channel.parseList(object.getJSONObject("detail"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return channels;
	}

	@Override
	public void onCacheLoaded(ApiEvent event) {
		super.onCacheLoaded(event);
		// Sends cached data down the same path as a network reply, so the list can fill from cache
		// first and be replaced when fresh data arrives.
		onResponse(event);
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code == 0) {

			switch (event.requestId) {
			case REQUEST_LOAD_LIST:
				updateList(event.response.data);

				break;
			}
		}
	}

	@Override
	public void onRequestError(int requestType, int errorCode, String errorMessage,
			ApiEvent event) {
		super.onRequestError(requestType, errorCode, errorMessage, event);

		switch (requestType) {
		case REQUEST_LOAD_LIST:
			// The error view appears only if nothing has loaded yet; a failed refresh after cached
			// data keeps the list on screen.
			if (!dataLoaded) {
                showErrorView();
            }
			break;
		}
	}

	private void updateList(Object data) {
		try {
			if (data instanceof ArrayList) {

				// Replaces the contents in place because the adapter holds this same list object.
				xuetuanList.clear();
				xuetuanList.addAll((ArrayList<Channel>) data);
				xuetuanAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row from the adapter, so the position matches whatever the list is currently
		// showing.
		Channel xuetuan = (Channel) ((Adapter) parent.getAdapter())
				.getItem(position);
		Intent intent = new Intent(this, XuetuanDetailActivity.class);
		intent.putExtra("channel_id", xuetuan.channelId);
		startActivity(intent);
	}

}

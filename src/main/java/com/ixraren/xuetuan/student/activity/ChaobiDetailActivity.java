/*
 * Shows a charge detail record in a list that can be pulled from both ends. Requests go through
 * RequestBuilder with id 0 for a cached reload and id 1 for a further page. parseResponse turns
 * the raw reply's "detail" object into a ChargeResult, and onResponse passes it to bindDetail,
 * which clears the adapter only for id 0. A cached reply takes the same route as a network one. A
 * failed request shows the error view only if no reply has been parsed yet.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.adapter.MoreFooterAdapter;
import com.ixraren.xuetuan.student.billing.ChargeResult;

import org.json.JSONObject;

public class ChaobiDetailActivity extends BaseActivity{

	PullToRefreshListView listView;
	private MoreFooterAdapter adapter;
	private ChargeResult detail;
	/**
	 * These are compile-time constants, so loadData can use them as switch labels. Their values
	 * match the request ids 0 and 1 that loadData sends.
	 */
	private final int typeRefresh=0;
	private final int typeLoadMore=1;
	/** Pull-down reloads from the start. */
	boolean isRefreshMode = true;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ChaobiDetailRefreshListener(this);
	private View.OnClickListener itemClickListener = new ChaobiDetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this,R.layout.activity_chaobi_detail);
		
		initViews();
		initList();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		findViewById(R.id.home).setOnClickListener(this);
		((TextView)findViewById(R.id.home_left)).setText(R.string.title_activity_chaobi_detail);
	}
	
	private void initList(){
		adapter = new MoreFooterAdapter(this,itemClickListener);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setTranscriptMode( ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener( new ChaobiDetailLoadMoreListener(this));
		// The first load uses offset 1 and type 0, so it is the cached reload that also clears the
		// list.
		loadData(1 , 0);
	}

	/**
	 * 加载详情页数据
	 * @param type 刷新或加载更多
	 */
	void loadData(int offset, int type){
		// A type other than 0 or 1 sends no request.
		switch (type) {
		case typeRefresh:
			RequestBuilder.create(0, ApiConfig.rootUrl, 1 ,this).setOffset(offset).setCache(true).send();
			break;
		case typeLoadMore:
			RequestBuilder.create(1, ApiConfig.rootUrl, 1 ,this).setOffset(offset).send();
			break;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home){
			finishPage();
		}
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		super.parseResponse(event);
		Object obj = null;
		try{
			switch (event.requestId) {
			case 0:
			case 1:
				// Set before parsing, so a reply whose body fails to parse still counts as loaded.
				// A later error then will not replace the list with the error view.
				dataLoaded = true;
				JSONObject json = new JSONObject(event.response.raw);
				obj = ChargeResult.fromJson(json.getJSONObject("detail"));
				break;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return obj;
	}


	@Override
	public void onCacheLoaded(ApiEvent event) {
		super.onCacheLoaded(event);
		onResponse(event);
	}

	@Override
	public void onResponse(ApiEvent event) {
		// Called first so the pull indicator stops even when the code is nonzero or the request id
		// is not 0 or 1.
		stopRefreshing();
		super.onResponse(event);
		if (event.response.code == 0){
			switch (event.requestId) {
			case 0:
			case 1:
				bindDetail(event.response.data , event.requestId==0);
				break;
			}
		}
	}

	@Override
	public void onRequestError(int status, int statusCode, String message,
			ApiEvent event) {
		super.onRequestError(status, statusCode, message, event);
		stopRefreshing();
		switch (status) {
		case 0:
			if (!dataLoaded){
				showErrorView();
			}
			break;
		}
	}
	private void stopRefreshing() {
		if (listView!=null){
			listView.onRefreshComplete();
		}
		
	}
	private void bindDetail(Object obj, boolean clear){
		if (obj instanceof ChargeResult){
			ChargeResult result = (ChargeResult) obj;
			// A reply to request 0 empties the list before adding its record, while a reply to
			// request 1 appends to what is already shown.
			if (clear){
				adapter.clear();
			}
			if (result != null){
				detail = result;
				adapter.addItem(detail);
			}
		}
	}
	
	
}

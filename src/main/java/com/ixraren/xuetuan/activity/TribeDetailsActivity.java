/*
 * Lists a tribe's posts in newest or hot order and keeps the list current. refreshPosts and
 * loadPosts send the requests, and parseResponse turns the "posts" array into TieziAdapter.Post
 * objects. onResponse replaces or appends adapter.posts and redraws the list; a delete answer goes
 * to the handler as an empty message instead. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, so it lasts exactly as long as the screen.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.TieziAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A tribe's posts ("tribe_id"), newest or hot: pull down to refresh, up for the next page after the
 * last post; "tribe.post.changed" (a post written or deleted) refreshes through the handler; 发帖
 * opens PostTieziActivity.
 */
public class TribeDetailsActivity extends BaseActivity {
	private static final int REQUEST_REFRESH = 0;
	private static final int REQUEST_MORE = 1;

	String tribeId;
	/**
	 * True on the newest tab; paging reads it so that later pages keep the same order.
	 */
	boolean refreshNewest = true;
	/**
	 * The last post loaded, or null when the list is empty.
	 */
	TieziAdapter.Post lastPost;
	Handler handler = new TribeMessageHandler(this);
	TieziAdapter adapter;
	PullToRefreshListView listView;
	private TribeRefreshReceiver receiver = new TribeRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_tribe_details);
		tribeId = getIntent().getStringExtra("tribe_id");
		for (int id : new int[] {R.id.home, R.id.name_right, R.id.tab_new, R.id.tab_hot}) {
			findViewById(id).setOnClickListener(this);
		}
		adapter = new TieziAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pulling down and pulling up on the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new TribePullRefreshListener(this));
		listView.setAdapter(adapter);
		// Paired with unregisterReceiver in onDestroy, so the manager does not keep holding this
		// screen's receiver after the screen is gone.
		TupoApp.broadcastManager.registerReceiver(receiver, new IntentFilter("tribe.post.changed"));
		refreshPosts(1, true);
	}

	@Override
	protected void onDestroy() {
		TupoApp.broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Loads the first page: mode 1 newest, 2 hot. */
	void refreshPosts(int mode, boolean clear) {
		refreshNewest = mode == 1;
		((TextView) findViewById(R.id.tab_new)).setTextColor(getResources().getColor(refreshNewest ? R.color.activity_blue : R.color.text_dark_gray));
		((TextView) findViewById(R.id.tab_hot)).setTextColor(getResources().getColor(refreshNewest ? R.color.text_dark_gray : R.color.activity_blue));
		RequestBuilder.create(REQUEST_REFRESH, ApiConfig.buluoPostUrl, 1, this).send("tribe_id", tribeId, "sort", mode);
	}

	/** The next page after the post with that index. */
	void loadPosts(int fromIndex) {
		RequestBuilder.create(REQUEST_MORE, ApiConfig.buluoPostUrl, 1, this).send("tribe_id", tribeId,
				"sort", refreshNewest ? 1 : 2, "offset", adapter.getCount(), "from", fromIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.tab_new || id == R.id.tab_hot) {
			// Either tab reloads from the first page, even if it is already the current tab.
			refreshPosts(id == R.id.tab_new ? 1 : 2, true);
		} else if (id == R.id.name_right) {
			startActivity(new Intent(this, PostTieziActivity.class).putExtra("tribe_id", tribeId));
		}
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			// A delete answer has no posts to parse; it simply returns TRUE.
			if (event.requestId == TieziAdapter.REQUEST_DELETE) {
				return Boolean.TRUE;
			}
			ArrayList<TieziAdapter.Post> posts = new ArrayList<TieziAdapter.Post>();
			// If detail or posts is missing, this throws and the data becomes null, which
			// onResponse skips.
			JSONArray array = new JSONObject(event.response.raw).getJSONObject("detail").getJSONArray("posts");
			for (int i = 0; i < array.length(); i++) {
				posts.add(TieziAdapter.Post.fromJson(array.getJSONObject(i)));
			}
			return posts;
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Ends the pull indicator before any early return.
		listView.onRefreshComplete();
		if (event.response.code != 0 || event.response.data == null) {
			return;
		}
		if (event.requestId == TieziAdapter.REQUEST_DELETE) {
			// The delete result is handed to the handler rather than changing the list here.
			handler.sendEmptyMessage(14);
			return;
		}
		ArrayList<TieziAdapter.Post> posts = (ArrayList<TieziAdapter.Post>) event.response.data;
		// A refresh replaces the list; REQUEST_MORE appends to it.
		if (event.requestId == REQUEST_REFRESH) {
			adapter.posts.clear();
		}
		adapter.posts.addAll(posts);
		// The title is taken from the first post of each non-empty answer.
		if (!posts.isEmpty()) {
			((TextView) findViewById(R.id.home_left)).setText(posts.get(0).tribeName);
		}
		// Recomputed after each change; an empty list leaves it null.
		lastPost = adapter.posts.isEmpty() ? null : adapter.posts.get(adapter.posts.size() - 1);
		adapter.notifyDataSetChanged();
		// Set after any successful page load, whether a refresh or more posts.
		dataLoaded = true;
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		// A failed load still ends the pull indicator.
		listView.onRefreshComplete();
	}
}

/*
 * Shows the user's favorites in a pull-to-refresh list that pages by creation timestamp, ten
 * entries per request. Each request is sent with its load mode as the request id. parseResponse
 * turns the "detail" object of the reply into a FavoriteList, and onResponse merges it into
 * collectionPage.items, the list the adapter renders. onCacheLoaded sends cached results down the
 * same path. Taps open a screen chosen by item type, and long presses open popups whose listener
 * objects receive this activity. Cancelling a favorite completes under LOAD_RELOAD, which reloads
 * the first page.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.base.storage.prefs.SharedPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.activity.WenbaReplyDetailActivity;
import com.ixraren.wenba.activity.WenbaTopicDetailActivity;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.CollectionAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.Favorite;
import com.ixraren.xuetuan.bean.Favorite.AudioContent;
import com.ixraren.xuetuan.bean.Favorite.CourseContent;
import com.ixraren.xuetuan.bean.Favorite.ForumAnswerContent;
import com.ixraren.xuetuan.bean.Favorite.ForumTopicContent;
import com.ixraren.xuetuan.bean.Favorite.ImageContent;
import com.ixraren.xuetuan.bean.Favorite.TextContent;
import com.ixraren.xuetuan.bean.Favorite.TribePostContent;
import com.ixraren.xuetuan.bean.FavoriteList;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.notify.FileDownloadManager;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.PopupUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/* 加载模式 - 初始 */
	private static final int LOAD_INITIAL = 0;

	/* 加载模式 - 下拉刷新 */
	private static final int LOAD_NEWER = 1;

	/* 加载模式 - 加载下一页 */
	private static final int LOAD_OLDER = 2;

	/* 取消收藏请求，完成后重新加载第一页 */
	private static final int LOAD_RELOAD = 3;

	/* 加载模式 - 其他 */
	private static final int LOAD_OTHER = 4;

	/* 收藏夹实例 */
	FavoriteList collectionPage;

	/* 收藏列表 */
	PullToRefreshListView pullListView;

	/* 待保存的收藏图片地址 */
	String savedImageUrl;

	/* 复制的收藏文字 */
	String copiedText;

	/**
	 * Matches the "collections.changed" action; the receiver is registered with it in onCreate and
	 * unregistered in onDestroy.
	 */
	private IntentFilter filter;

	/* 弹窗 */
	PopupWindow popupWindow;

	/* 适配器 */
	private CollectionAdapter listAdapter;

	/* 收藏为空 */
	private LinearLayout emptyLayout;

	/**
	 * Created in onCreate and passed to PopupUtil when building the two- and three-button popups.
	 */
	private LayoutInflater inflater;

	/* 异步消息 */
	Handler handler = new CollectionListHandler(this);

	/* 刷新收藏的回调 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new CollectionRefreshListener(this);

	/* 广播接收器 */
	private BroadcastReceiver receiver = new CollectionChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentLayout(this, R.layout.activity_collection_list);
		findViewById(R.id.home).setOnClickListener(this);
		((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_collection_list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		pullListView = (PullToRefreshListView) findViewById(R.id.collection_list);
		// Mode.BOTH enables both gestures: pulling down refreshes and pulling up loads the next
		// page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Colour 0 is fully transparent, so neither the scroll cache hint nor the row selector
		// draws a background.
		pullListView.getRefreshableView().setCacheColorHint(0);
		pullListView.getRefreshableView().setSelector(new ColorDrawable(0));
		pullListView.getRefreshableView().setDivider(null);
		pullListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		pullListView.getRefreshableView().setOnItemLongClickListener(this);
		pullListView.setOnRefreshListener(refreshListener);
		// The adapter gets collectionPage.items itself, so mergeData must change that list in
		// place and then notify the adapter, never swap in a new list.
		collectionPage = new FavoriteList();
		listAdapter = new CollectionAdapter(collectionPage.items);
		pullListView.setAdapter(listAdapter);
		pullListView.setOnItemClickListener(this);
		filter = new IntentFilter("collections.changed");
		TupoApp.broadcastManager.registerReceiver(receiver, filter);
		// Reading the flag also clears it, so the onResume that follows onCreate sees false and
		// does not start a second initial load.
		boolean needRefresh = consumeRefreshFlag();
		reloadFirstPage(needRefresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean needRefresh = consumeRefreshFlag();
		if (needRefresh) {
			// Reloads page one with forceUpdate only when the flag was set since it was last read.
			loadCollections(LOAD_INITIAL, 1, needRefresh);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TupoApp.broadcastManager.unregisterReceiver(receiver);
	}

	/*
	 * 读取并清除收藏刷新标记
	 */
	private boolean consumeRefreshFlag() {
		// The key defaults to false, and it is written back only when it was true.
		boolean needRefresh = SharedPrefs.getInstance().getBoolean("need_refresh_collections", false);
		if (needRefresh)
			SharedPrefs.getInstance().putBoolean("need_refresh_collections", false);
		return needRefresh;
	}

	private void reloadFirstPage(boolean needRefresh) {
		// Always asks for page one in LOAD_INITIAL mode with token 2; the caller decides whether
		// to force the update.
		loadCollections(LOAD_INITIAL, 2, needRefresh);
	}

	/*
	 * 按加载模式取收藏列表，下拉刷新取首条之后的数据，加载下一页取末条之前的数据
	 */
	void loadCollections(int loadMode, int token, boolean forceUpdate) {
		// An empty timestamp is sent for the first page and whenever the list is still empty. For
		// example, with items stamped 500 and 300, LOAD_NEWER sends created_at_ts 500 with flag
		// "1", and LOAD_OLDER sends 300 with flag "0".
		String timestamp = "";
		String sortFlag = "";
		boolean firstPage = false;
		switch (loadMode) {
			case LOAD_INITIAL:
				sortFlag = "1";
				firstPage = true;
				break;
			case LOAD_NEWER:
				sortFlag = "1";
				if (collectionPage.items.size() > 0) {
					timestamp = collectionPage.items.get(0).createdAtTs;
				}
				break;
			case LOAD_OLDER:
				sortFlag = "0";
				if (collectionPage.items.size() > 0) {
					timestamp = collectionPage.items.get(collectionPage.items.size() - 1).createdAtTs;
				}
				break;
			default:
				sortFlag = null;
				break;
		}
		// The load mode is the request id, so parseResponse and onResponse can dispatch on it. The
		// parameters go out as key and value pairs: created_at_ts, greater and limit 10.
		RequestBuilder.create(loadMode, ApiConfig.shoucangGetAllUrl, 2, this)
				.setToken(token).setFirstPage(firstPage).send("created_at_ts", timestamp, "greater", sortFlag, "limit", "10");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.home:
				finishPage();
				break;
			// Pressing retry reloads page one with forceUpdate set.
			case R.id.retry:
				loadCollections(LOAD_INITIAL, 2, true);
				break;
		}
	}

	@Override
	public void onRequestError(int statusCode, int errorCode, String message, ApiEvent result) {
		super.onRequestError(statusCode, errorCode, message, result);
		// Status 0 shows the error view only while nothing has been loaded yet (dataLoaded), so a
		// list that is already shown stays in place.
		switch (statusCode) {
			case 0:
				if (!dataLoaded) {
					showErrorView();
				}
				break;
		}
		// Ends the pull indicator on every failure so it does not stay spinning.
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public Object parseResponse(ApiEvent result) {
		// Only the three list modes are parsed; a LOAD_RELOAD reply yields null here, and
		// onResponse acts on it only through its code. A JSON error also yields null, which
		// mergeData skips because it fails the instanceof check.
		switch (result.requestId) {
			case LOAD_INITIAL:
			case LOAD_NEWER:
			case LOAD_OLDER:
				try {
					JSONObject json = new JSONObject(result.response.raw);
					JSONObject responseJson = json.getJSONObject("detail");
					return FavoriteList.fromJson(responseJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	@Override
	public void onResponse(ApiEvent result) {
		super.onResponse(result);
		// Code 0 marks success; whatever the code, the refresh indicator is ended below.
		if (result.response.code == 0) {
			switch (result.requestId) {
				case LOAD_INITIAL:
					// Clearing first and then appending replaces the whole contents with the new
					// first page.
					collectionPage.items.clear();
					mergeData(result.response.data, true);
					break;
				case LOAD_NEWER:
					mergeData(result.response.data, false);
					break;
				case LOAD_OLDER:
					mergeData(result.response.data, true);
					break;
				case LOAD_RELOAD:
					// After a favorite is cancelled, page one is fetched again with forceUpdate so
					// the removed entry disappears.
					reloadFirstPage(true);
					break;
			}
		}
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
	}

	private void mergeData(Object obj, boolean append) {
		if (obj instanceof FavoriteList) {
			FavoriteList result = (FavoriteList) obj;
			if (append) {
				// hasMore is copied only when a page is appended at the end; prepending a newer
				// page leaves it unchanged.
				collectionPage.hasMore = result.hasMore;
				collectionPage.items.addAll(result.items);
			} else {
				// Prepends the newer page. For example, existing [C, D] plus newer [A, B] gives
				// [A, B, C, D], kept in the same list the adapter holds.
				collectionPage.items.addAll(0, result.items);
			}
			// The empty layout is shown only when the merged list has no items.
			listAdapter.notifyDataSetChanged();
			pullListView.onRefreshComplete();
			if (collectionPage.items.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's view type selects the content subclass; types 0 to 6 map in order to text,
		// image, audio, post, course, question and answer.
		int type = ((Adapter) parent.getAdapter()).getItemViewType(position);
		Favorite item = (Favorite) ((Adapter) parent.getAdapter()).getItem(position);
		switch (type) {
			case 0:
				/* 查看文字详情 */
				TextContent contentS = (TextContent) item.content;
				Intent intentS = new Intent(this, ChatShowBigTextActivity.class);
				intentS.putExtra("text", contentS.text);
				startActivity(intentS);
				break;
			case 1:
				/* 查看大图 */
				ImageContent contentP = (ImageContent) item.content;
				ArrayList<String> images = new ArrayList<String>();
				images.add(contentP.imageUrl);
				Intent intentP = new Intent(this, GalleryActivity.class);
				intentP.putStringArrayListExtra("image_url", images);
				startActivity(intentP);
				break;
			case 2:
				/* 播放语音 */
				AudioContent conntentV = (AudioContent) item.content;
				// When this call returns true, the file path that BlobNames builds from the URL is
				// opened through a VIEW intent as audio/MP3; otherwise the user is told the file
				// is still downloading.
				if (FileDownloadManager.getInstance().startDownloadIfAbsent(conntentV.audioUrl, conntentV.audioUrl)) {
					Intent intent = new Intent("android.intent.action.VIEW");
					Uri uri = Uri.parse("file://" + BlobNames.getFilePath(conntentV.audioUrl, conntentV.audioUrl));
					intent.setDataAndType(uri, "audio/MP3");
					startActivity(intent);
				} else {
					ToastUtil.showToast("下载中，请稍候···");
				}
				break;
			case 3:
				/* 查看原帖 */
				TribePostContent contentT = (TribePostContent) item.content;
				// If the source post is gone, a tap cancels the favorite instead of opening it,
				// and the LOAD_RELOAD reply then refreshes the list.
				if (contentT.deleted) {
					deleteCollection(item.shoucangId);
				} else {
					Intent postIntent = new Intent(this, TieziDetailActivity.class);
					// SINGLE_TOP reuses the detail screen if it is already on top; the extra
					// "source" is 10.
					postIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					postIntent.putExtra("tiezi_id", String.valueOf(contentT.postId));
					postIntent.putExtra("source", 10);
					startActivity(postIntent);
				}
				break;
			case 4:
				/* 查看原始课程 */
				CourseContent contentC = (CourseContent) item.content;
				// A deleted course is handled like a deleted post: the favorite is cancelled by
				// its shoucang id.
				if (contentC.deleted) {
					deleteCollection(item.shoucangId);
				} else {
					Intent courseIntent = new Intent(this, CoursePlaybackActivity.class);
					courseIntent.putExtra("course_id", String.valueOf(contentC.courseId));
					startActivity(courseIntent);
				}
				break;
			case 5:
				/* 查看问吧问题详情 */
				ForumTopicContent questionContent = (ForumTopicContent) item.content;
				Intent questionIntent = new Intent(this, WenbaTopicDetailActivity.class);
				questionIntent.putExtra("id", String.valueOf(questionContent.topicId));
				startActivity(questionIntent);
				break;
			case 6:
				/* 查看问吧问题回复详情 */
				ForumAnswerContent answerContent = (ForumAnswerContent) item.content;
				Intent answerIntent = new Intent(this, WenbaReplyDetailActivity.class);
				answerIntent.putExtra("id", String.valueOf(answerContent.answerId));
				startActivity(answerIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns true for every position, so a long press is consumed even when no popup is
		// shown.
		int type = ((Adapter) parent.getAdapter()).getItemViewType(position);
		Favorite item = (Favorite) ((Adapter) parent.getAdapter()).getItem(position);
		switch (type) {
			case 0:
				TextContent contentS = (TextContent) item.content;
				// The tapped text is kept in a field so the copy listener can read it later;
				// savedImageUrl works the same way for images.
				copiedText = contentS.text;
				popupWindow = PopupUtil.showThreeButtonPopup(inflater, view, R.string.popup_copy_text, R.string.popup_forward,
						R.string.popup_delete, new CollectionCopyClickListener(this), new CollectionDetailClickListener(
								this, contentS), new CollectionEntryShareClickListener(this, item), 206, 40);
				break;
			case 1:
				ImageContent contentP = (ImageContent) item.content;
				savedImageUrl = contentP.imageUrl;
				popupWindow = PopupUtil.showThreeButtonPopup(inflater, view, R.string.popup_save_image, R.string.popup_forward,
						R.string.popup_delete, new CollectionShareClickListener(this), new CollectionItemClickListener(
								this, contentP), new CollectionDeleteClickListener(this, item), 206, 40);
				break;
			case 2:
				// Audio favorites offer only deletion, in a single-button popup built from this
				// activity.
				popupWindow = PopupUtil.showSingleButtonPopup(this, view, R.string.popup_delete, new CollectionEntryRemoveClickListener(
						this, item), 100, 40);
				break;
			case 3:
				TribePostContent contentT = (TribePostContent) item.content;
				// Favorites whose source is deleted get no popup; the same check applies to
				// courses, questions and answers below.
				if (!contentT.deleted) {
					popupWindow = PopupUtil.showTwoButtonPopup(inflater, view, R.string.popup_forward, R.string.popup_delete,
							new CollectionLinkItemClickListener(this, contentT), new CollectionEntryDeleteClickListener(
									this, item), 173, 40);
				}
				break;
			case 4:
				CourseContent contentC = (CourseContent) item.content;
				if (!contentC.deleted) {
					popupWindow = PopupUtil.showTwoButtonPopup(inflater, view, R.string.popup_forward, R.string.popup_delete,
							new CollectionImageItemClickListener(this, contentC), new CollectionEntryHideClickListener(
									this, item), 173, 40);
				}
				break;
			case 5:
				ForumTopicContent questionContent = (ForumTopicContent) item.content;
				if (!questionContent.deleted) {
					popupWindow = PopupUtil.showTwoButtonPopup(inflater, view, R.string.popup_forward, R.string.popup_delete,
							new CollectionVoiceItemClickListener(this, item, questionContent), new CollectionEntryCopyClickListener(
									this, item), 173, 40);
				}
				break;
			case 6:
				ForumAnswerContent answerContent = (ForumAnswerContent) item.content;
				if (!answerContent.deleted) {
					popupWindow = PopupUtil.showTwoButtonPopup(inflater, view, R.string.popup_forward, R.string.popup_delete,
							new CollectionTieziItemClickListener(this, item, answerContent), new CollectionEntryUnfavoriteClickListener(
									this, item), 173, 40);
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * popupWindow stays null until the first long press, hence the check.
	 */
	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	void openChooser(int channel, String... items) {
		// Wraps the items in a share intent for the given channel with the fixed argument 10 and
		// starts it with request code 51.
		Intent intent = IntentFactory.createShareIntent(this, channel, 10, items);
		startActivityForResult(intent, 51);
	}

	@Override
	public void onCacheLoaded(ApiEvent result) {
		// Cached data goes through the same onResponse path as a network reply, so both are merged
		// and shown the same way.
		super.onCacheLoaded(result);
		onResponse(result);
	}

	void deleteCollection(int shoucangId) {
		// Uses the LOAD_RELOAD request id, so success triggers a first-page reload in onResponse.
		RequestBuilder.create(LOAD_RELOAD, ApiConfig.shoucangCancelUrl, 2, this).setToken(2)
				.send("shoucang_id", String.valueOf(shoucangId));
	}
}

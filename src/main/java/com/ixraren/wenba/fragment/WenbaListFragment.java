/*
 * Shows one of four user-specific forum lists in a pull-to-refresh list, with the subclass's tab
 * type choosing the endpoint, the page model parsed and the detail screen opened on tap. loadData
 * sends a request whose id equals the page mode (0 first, 1 next). parseResponse turns the reply's
 * detail object into a page held in cachedData, and onResponse hands data to the adapter and ends
 * the pull indicator. Next-page offsets are read back from cachedData. Mark-all-read uses request
 * id 2, whose success greys the header button and reloads the first page uncached.
 */
package com.ixraren.wenba.fragment;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.adapter.WenbaMsgListAdapter;
import com.ixraren.wenba.activity.WenbaReplyDetailActivity;
import com.ixraren.wenba.activity.WenbaTopicDetailActivity;
import com.ixraren.wenba.model.AnswerItem;
import com.ixraren.wenba.model.AnswerPage;
import com.ixraren.wenba.model.HotTopicPage;
import com.ixraren.wenba.model.NotifyItem;
import com.ixraren.wenba.model.NotifyPage;
import com.ixraren.wenba.model.TopicItem;
import com.ixraren.wenba.model.TopicPage;
import com.ixraren.wenba.model.TopicSummary;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.fragment.BaseRequestFragment;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiRequest;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.prefs.SyncPrefs;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.widget.self.TupoImageView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WenbaListFragment extends BaseRequestFragment
implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected View rootView;
	protected FrameLayout contentLayout;
	
	protected View retryView;
	protected PullToRefreshListView listView;
	protected LinearLayout headerLayout;
	protected TextView msgStatusButton;
	protected View loadingLayout;
	protected TupoImageView loadingImage;
	protected Animatable loadingAnimation;

	/**
	 * Created in onCreateView; appendItems ignores pages while it is still null.
	 */
	private WenbaMsgListAdapter adapter;

	// state
	int loadState;
	private final static int STATE_LOADED = 2;
	private final static int MODE_FIRST_PAGE = 0;
	private final static int MODE_NEXT_PAGE = 1;
	/**
	 * Last page parsed by parseResponse for request ids 0 or 1, of the tab's page type; getOffset
	 * and the unread broadcast in onResponse both read it.
	 */
	private Object cachedData = null;
	
	/**
	 * Sent as the stype parameter with every request and passed to three of the four detail
	 * screens; stays 0 unless setStype is called.
	 */
	private int stype;
	private int type;
	
	public void setStype(int type){
		this.stype=type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RefreshListener(this);
	

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_wenba_base_msg, null);
		this.loadingLayout = rootView.findViewById(R.id.loading_layout);
		// Color 0 is fully transparent, so the overlay draws nothing behind the animated image.
		this.loadingLayout.setBackgroundColor(0);
		loadingImage = (TupoImageView)rootView.findViewById(R.id.loading_chaochao);
		ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(
				R.raw.loading_chaochao).build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).setAutoPlayAnimations(true).build();
		loadingImage.setController(controller);
		// Kept so renderState and refreshContent can start and stop the animation; both check it
		// for null first.
		loadingAnimation = controller.getAnimatable();
		contentLayout = (FrameLayout) rootView.findViewById(R.id.content);
		retryView = rootView.findViewById(R.id.retry);
		this.retryView.setOnClickListener(this);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// Reset for each new view so appendItems inflates a fresh header against the current list
		// instead of reusing one from an earlier view.
		headerLayout = null;
		// BOTH enables pull-down and pull-up, which RefreshListener maps to the first and the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		adapter = new WenbaMsgListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadingLayout.setOnTouchListener(new BlockTouchListener(this));
		// Starts with the overlay hidden; no request is sent here, so loading begins with refresh,
		// a retry tap or a pull gesture.
		refreshContent();
		return rootView;
	}

	/**
	 * Public entry point for the first page; it uses category 1, while pull gestures and retry use
	 * category 2.
	 */
	public void refresh(boolean useCache) {
		this.loadData(MODE_FIRST_PAGE, 1, useCache);
	}

	/**
	 * The mode doubles as the request id that parseResponse and onResponse switch on. A mode other
	 * than 0 or 1 sends nothing; sent requests are added to the inherited pendingRequests.
	 */
	void loadData(int mode, int category, boolean useCacheIfExist) {
		ApiRequest<Object, Void, ApiEvent> apiRequest = null;
		switch (mode) {
		case MODE_FIRST_PAGE:
			apiRequest = RequestBuilder
					.create(mode, getCategoryKey(), 1,this)
					.setCategory(category).setCache(useCacheIfExist)
					.send("offset", 0, "stype", String.valueOf(stype));
			break;

		case MODE_NEXT_PAGE:
			apiRequest = RequestBuilder
					.create(mode, getCategoryKey(), 1,this)
					.setCategory(category).setCache(useCacheIfExist)
					.send("offset", getOffset(), "stype", String.valueOf(stype));
			break;
		}

		if (apiRequest != null) {
			pendingRequests.add(apiRequest);
		}
	}

	/**
	 * A tab type outside 0-3 yields an empty key.
	 */
	private String getCategoryKey() {
		String categoryKey = "";
		switch (getTabType()) {
		case 0:// 消息列表
			categoryKey = ApiConfig.forumUserNotifyUrl;
			break;
		case 1:// 提问列表
			categoryKey = ApiConfig.forumUserTopicUrl;
			break;
		case 2:// 回复列表
			categoryKey = ApiConfig.forumUserAnswerUrl;
			break;
		case 3:// 关注列表
			categoryKey = ApiConfig.forumUserFollowUrl;
			break;
		}
		return categoryKey;
	}

	/**
	 * The casts match because parseDetail builds the same page type for the same tab type. Since
	 * cachedData holds the most recent page, each next-page response advances the offset; an
	 * unknown tab type gives 0.
	 */
	private long getOffset() {
		if (cachedData != null) {
			switch (getTabType()) {
			case 0:// 消息列表
				return ((NotifyPage)cachedData).offset;
			case 1:// 提问列表
				return ((HotTopicPage)cachedData).offset;
			case 2:// 回复列表
				return ((AnswerPage)cachedData).offset;
			case 3:// 关注列表
				return ((TopicPage)cachedData).offset;
			}
		}
		return 0;
	}
	
	/**
	 * Unlike refreshContent, the overlay is shown only when the inherited state is non-zero, while
	 * the image and animation are started regardless.
	 */
	@Override
	public void renderState() {// 根据请求设置加载状态
		if (retryView != null) {
			retryView.setVisibility(View.INVISIBLE);
		}
		if (loadingLayout != null && state != 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		if (loadingImage != null) {
			loadingImage.setVisibility(View.VISIBLE);
		}
		if (this.loadingAnimation != null) {
			this.loadingAnimation.start();
		}
	}

	@Override
	public void refreshContent() {// 隐藏加载界面
		if (retryView != null) {
			retryView.setVisibility(View.INVISIBLE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		if (loadingImage != null) {
			loadingImage.setVisibility(View.INVISIBLE);
		}
		if (this.loadingAnimation != null) {
			this.loadingAnimation.stop();
		}
	}

	protected void showRetry() {
		if (retryView != null) {
			retryView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the retry view is registered with this listener; it reloads the first page with a
		// cached result allowed.
		switch (v.getId()) {
		case R.id.retry:
			loadData(MODE_FIRST_PAGE, 2, true);
			break;
		}
	}

	/**
	 * For request ids 0 and 1, the detail object becomes the tab's page and replaces cachedData;
	 * other ids, such as read-all, leave it as is. If parsing throws, the trace is printed and the
	 * earlier page is returned.
	 */
	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			switch (event.requestId) {
			case MODE_FIRST_PAGE:
			case MODE_NEXT_PAGE:
				this.cachedData = this.parseDetail(event.response.raw);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.cachedData;
	}

	/**
	 * getJSONObject throws when detail is missing or not an object; a tab type outside 0-3 yields
	 * null.
	 */
	private Object parseDetail(String jsonString) throws JSONException {
		JSONObject objects = new JSONObject(jsonString);
		JSONObject jsonObject = objects.getJSONObject("detail");
		switch (this.getTabType()) {
		case 0:// 消息列表
			return NotifyPage.fromJson(jsonObject);
		case 1:// 提问列表
			return HotTopicPage.fromJson(jsonObject);
		case 2:// 回复列表
			return AnswerPage.fromJson(jsonObject);				
		case 3:// 关注列表
			return TopicPage.fromJson(jsonObject);
		}
		return null;
	}

	/**
	 * Cached responses go through the same path as network ones, so they render the same way.
	 */
	@Override
	public void onCacheLoaded(ApiEvent event) {
		super.onCacheLoaded(event);
		this.onResponse(event);// 无论成功或失败都显示结果
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code == 0) {// errcode=0表示正确获取结果
			// Request ids match the modes from loadData, plus 2 from markAllRead.
			switch (event.requestId) {
			case MODE_FIRST_PAGE:// 刷新
				appendItems(event.response.data, MODE_FIRST_PAGE);
				// The unread count comes from cachedData, the page parseResponse just stored, and
				// is announced through the app's broadcastManager as wenba.msg.
				if (cachedData!=null&&cachedData instanceof NotifyPage) {
				NotifyPage page = (NotifyPage) cachedData;
				    // 写入未读数量
				SyncPrefs.getInstance().putInt("wenba_msg_num", page.unread);
					// 推送广播
				TupoApp.broadcastManager.sendBroadcast(new Intent("wenba.msg"));
				}
				break;
			case MODE_NEXT_PAGE:// 翻页
				appendItems(event.response.data, MODE_NEXT_PAGE);
				break;
			case 2:// 一键已读
				// msgStatusButton is assigned only in appendItems when unread is non-zero, which
				// is also the only case where the header carrying the read-all listener exists.
				this.msgStatusButton.setBackgroundResource(R.drawable.bt_back_stroke_gray_corner_radius_10);
				this.msgStatusButton.setTextColor(this.msgStatusButton.getResources().getColor(R.color.text_light_gray));
				// The cache is bypassed so the reloaded first page reflects the read state.
				this.loadData(MODE_FIRST_PAGE, 1, false);
				break;
			}

			// Resets the pull indicator. onFailure resets it too.
			if (this.listView != null) {
				this.listView.onRefreshComplete();
			}

		} else {
			ToastUtil.showToast(event.response.text);// 弹出提示信息
			if (this.listView != null) {
				this.listView.onRefreshComplete();
			}
		}
	}

	/**
	 * Does nothing when obj is null or the adapter doesn't exist yet; mode is passed through so
	 * the adapter knows whether this is a first or a following page.
	 */
	private void appendItems(Object obj, int mode) {
		if (obj != null && adapter != null) {
			if (obj instanceof NotifyPage) {
				NotifyPage page = (NotifyPage) obj;
				// 根据未读消息数量添加header
				if (page.unread != 0) {
					// Inflated once per view and reused by later pages, so only its button style
					// and click listener are set again each time.
					if (this.headerLayout == null) {
						this.headerLayout = (LinearLayout) ResourceUtil.getInflater().inflate(
								R.layout.wenba_msg_list_item_header, this.listView,
								false);
					}
					this.msgStatusButton = (TextView) this.headerLayout.findViewById(R.id.msg_status_btn);
					this.msgStatusButton.setBackgroundResource(R.drawable.bt_back_stroke_alpsblue_corner_radius_10);
					this.msgStatusButton.setTextColor(this.msgStatusButton.getResources().getColor(R.color.activity_blue));
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT);
					this.headerLayout.setLayoutParams(params);
					// Adds the header only while the list reports at most one header view; if the
					// list starts with one, the first add makes two and later pages skip it.
					if (this.listView.getRefreshableView().getHeaderViewsCount() <= 1) {
						this.listView.getRefreshableView().addHeaderView(this.headerLayout);
					}
					this.headerLayout.setOnClickListener(new ReadAllClickListener(this));
				}
				adapter.appendItems(page, mode);
			} else if (obj instanceof HotTopicPage) {
				HotTopicPage hotPage = (HotTopicPage) obj;
				adapter.appendItems(hotPage, mode);
			} else if (obj instanceof AnswerPage) {
				AnswerPage answerPage = (AnswerPage) obj;
				adapter.appendItems(answerPage, mode);
			} else if (obj instanceof TopicPage) {
				TopicPage topicPage = (TopicPage) obj;
				adapter.appendItems(topicPage, mode);
			}
		}
	}

	/**
	 * Request id 2 routes success to the read-all branch of onResponse; this request is not added
	 * to pendingRequests.
	 */
	final void markAllRead() {
		RequestBuilder.create(2, ApiConfig.forumUserReadAllUrl,
				2, this).setCategory(2)
				.send("stype", String.valueOf(stype));
	}

	@Override
	public void onRequestError(int method_, int category, String errMsg,
			ApiEvent event) {
		switch (method_) {
		case MODE_FIRST_PAGE:
			// A failed first page shows the retry view only when nothing has been loaded yet, so
			// an existing list stays visible; next-page failures only end the pull indicator.
			if (!this.loaded) {
				this.showRetry();
			}
			break;
		}
		// Runs for every failure, matching both branches of onResponse.
		if (this.listView != null) {
			this.listView.onRefreshComplete();
		}
	}

	/**
	 * Returns 0 messages, 1 questions, 2 replies or 3 follows; endpoint, parser, offset source and
	 * click target all switch on it and must agree.
	 */
	public abstract int getTabType();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跟具tabType添加点击事件
		switch (getTabType()) {
		case 0:// 消息列表
			// Items are read from parent's adapter rather than this.adapter, so position lines up
			// with any header views.
			NotifyItem notifyItem = (NotifyItem) parent.getAdapter().getItem(
					position);
			Intent intent;
			// Notification type 2 opens the topic screen and every other type opens the reply
			// screen; ids are passed as strings.
			if (notifyItem.type == 2) {
				intent = new Intent(getActivity(), WenbaTopicDetailActivity.class);
			} else {
				intent = new Intent(getActivity(), WenbaReplyDetailActivity.class);
			}
			intent.putExtra("stype", stype);
			intent.putExtra("id", notifyItem.id + "");
			intent.putExtra("notify_id", notifyItem.id2 + "");
			startActivity(intent);
			break;
		case 1:// 提问列表
			TopicItem hotTopicItem = (TopicItem) parent.getAdapter().getItem(
					position);
			intent = new Intent(getActivity(), WenbaTopicDetailActivity.class);
			intent.putExtra("id", hotTopicItem.id + "");
			intent.putExtra("stype", stype);
			startActivity(intent);
			break;
		case 2:// 回复列表
			AnswerItem answerItem = (AnswerItem) parent.getAdapter()
					.getItem(position);
			intent = new Intent(getActivity(), WenbaReplyDetailActivity.class);
			// Unlike the other tabs, no stype is passed here.
			intent.putExtra("id", answerItem.id + "");
			startActivity(intent);
			break;
		case 3:// 关注列表
			TopicSummary summary = (TopicSummary) parent.getAdapter().getItem(
					position);
			intent = new Intent(getActivity(), WenbaTopicDetailActivity.class);
			intent.putExtra("id", summary.id+ "");
			intent.putExtra("stype", stype);
			startActivity(intent);
			break;
		}
	}
}

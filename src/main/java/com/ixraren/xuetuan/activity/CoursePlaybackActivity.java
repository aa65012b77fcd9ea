/*
 * Shows the replay of one course: it requests the course detail with caching on, fills a
 * chat-record list and a whiteboard page view, and plays the records' audio in order through the
 * inherited audio player. Whiteboard records are drawn on a WhiteboardSurface once their files are
 * ready. The files are read on a background task that reports back through the Handler, or
 * downloaded by a service that reports back through a local broadcast. The course_flag extra picks
 * a default mode with share, collect, teacher-card and like controls, or one of two catalog modes
 * whose course-name title switches lessons. The audio clip list in each whiteboard record's
 * extra_info ties together list positions, the play list and seek times.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.base.app.FileStore;
import com.base.storage.prefs.SharedPrefs;
import com.base.http.HttpManager;
import com.base.util.BlobNames;
import com.base.util.ScreenUtils;
import com.ixraren.basewhiteboard.progress.LoadingDialog;
import com.ixraren.basewhiteboard.service.DownloadAnimWhiteboarService;
import com.ixraren.weike.activity.WhiteboardPlaybackActivity;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.bean.AudioInfo;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.playback.CourseIoTask;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.PlaybackListAdapter;
import com.ixraren.xuetuan.adapter.ShareAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.bean.CourseDetail2;
import com.ixraren.xuetuan.bean.LessonSummary;
import com.ixraren.xuetuan.bean.course2.CourseDetail2.Module.Knowledge;
import com.ixraren.xuetuan.cachebean.CoursePlaybackCache;
import com.ixraren.xuetuan.analytics.ActionLogger;
import com.ixraren.xuetuan.im.CourseWhiteboardView;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.ui.widget.StarView;
import com.ixraren.xuetuan.ui.widget.WidgetChatControl;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ShareHelper;
import com.ixraren.xuetuan.util.ToastUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回顾页面, 从普通课程回顾和知识点回顾跳过来
 */
public class CoursePlaybackActivity extends BaseActivity implements Handler.Callback,
		AdapterView.OnItemClickListener {

	/**
	 * Channel id from the loaded detail. It is used by the teacher-card button and by the
	 * back-press log post.
	 */
	private String channelId;

	protected String courseId;
	protected ImageView shareButton;
	protected ImageView collectButton;
	protected ImageView teacherButton;

	protected CourseWhiteboardView courseWhiteboardView;

	private boolean played;
	/**
	 * Counts auto-starts for the current load. loadCourseDetail resets it to 0, and applyDetail
	 * clicks play only while it is 0, so a cache load followed by a network load starts playback
	 * once.
	 */
	private int autoPlayCount;
	/**
	 * Set only after switching lessons from the catalog dialog, so the switch toast is not shown
	 * on the first load.
	 */
	private boolean showSwitchToast;
	/**
	 * Holds the detail's canShoucang flag, not whether the course is saved. True sends an add
	 * request and shows the uncollected icon. Add and cancel responses set it to false and true
	 * respectively.
	 */
	private int collectId;
	private boolean isCollected;
	private boolean hasShare;
	private String statTitle;
	private String courseName;
	/**
	 * Value of the course_flag extra, read in initViews before initData runs. FLAG_ONE and
	 * FLAG_TWO enable the catalog title, auto-play and board syncing. Any other value gets the
	 * default title bar.
	 */
	private int courseFlag;
	/**
	 * Catalog passed with FLAG_ONE. playNextLesson and the catalog dialog walk its courses list;
	 * in other modes it stays null and playNextLesson does nothing.
	 */
	private Knowledge knowledgeSection;
	private TextView courseNameView;
	protected StarView starView;
	private LinearLayout emptyLayout;

	private String shareText;
	private String shareTitle;
	private String shareUrl;
	private String shareImageUrl;
	protected UMSocialService umengShareService;

	/**
	 * Values accepted in the course_flag extra. FLAG_ONE comes with a knowledge catalog, and
	 * FLAG_TWO shows a one-entry catalog built from the current course.
	 */
	public static final int FLAG_NONE = 0;
	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;

	/**
	 * Request ids passed to RequestBuilder and matched again in parseResponse, onResponse and
	 * onRequestError.
	 */
	private static final int REQUEST_COURSE_DETAIL = 0;
	private static final int REQUEST_COLLECT_ADD = 2;
	private static final int REQUEST_COLLECT_CANCEL = 3;
	private static final int REQUEST_LIKE = 4;

	private final int STATE_DEFAULT = 0;
	private final int STATE_DONE = 1;
	private final int STATE_PENDING = 2;

	/**
	 * Like request state: DEFAULT allows a tap, PENDING blocks repeats while the request runs, and
	 * DONE blocks further likes. A failed response returns it to DEFAULT.
	 */
	private int likeState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initData's loadCourseDetail calls stopPlayback, which needs the
		// views, and applyDetail needs the share service created first.
		initViews();
		initShareService();
		initData();
	}

	protected void initShareService() {
		umengShareService = ShareHelper.createService(this);
	}

	protected void initData() {
		courseId = getIntent().getStringExtra("course_id");
		played = getIntent().getBooleanExtra("played", false);
		fromReview = getIntent().getBooleanExtra("reviewd", false);
		// Without a course id no request is sent and the page ends. The handler and receiver
		// registration below are skipped.
		if (TextUtils.isEmpty(courseId)) {
			ToastUtil.showToast("数据错误");
			onPlaybackOver();
			return;
		}
		// Created before any whiteboard read task is started, because loadWhiteboardFile hands
		// this handler to the task.
		handler = new Handler(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_download_anim_whiteboar_successed");
		filter.addAction("action_download_anim_whiteboar_failed");
		// The receiver filters download results by playback key, so results for other records are
		// ignored.
		TupoApp.broadcastManager.registerReceiver(playbackReceiver, filter);

		loadCourseDetail();
	}

	@Override
	protected void onPause() {
		// Only the catalog modes pause here; state 1 is checked so that only running playback gets
		// paused.
		if (courseFlag == FLAG_ONE || courseFlag == FLAG_TWO) {
			// 1: 白板正在播放
			if (whiteboardSurface.getState() == 1) {
				whiteboardSurface.pause();
			}
			// 1: 音频正在播放
			if (audioPlayer.getState() == 1) {
				chatControl.pausePlayback();
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (playbackReceiver != null) {
			TupoApp.broadcastManager.unregisterReceiver(playbackReceiver);
			playbackReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public Object parseResponse(ApiEvent e) {
		Object result = null;
		try {
			switch (e.requestId) {
			case REQUEST_COURSE_DETAIL:
				// The parser flag is 1 in both catalog modes and 0 otherwise. A JSONException
				// leaves the result null, which onResponse turns into the error view.
				int flag = 0;
				switch (courseFlag) {
				case FLAG_ONE:
				case FLAG_TWO:
					flag = 1;
					break;
				}

				result = CourseDetail2.parse(e.response.raw, flag);
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	@Override
	public void onCacheLoaded(ApiEvent event) {
		super.onCacheLoaded(event);
		// Cached data is applied to the UI only; RESULT_OK and the whiteboard pre-downloads wait
		// for the network response.
		if (event.response.code == 0) {
			switch (event.requestId) {
			case REQUEST_COURSE_DETAIL:
				CourseDetail2 detail = (CourseDetail2) event.response.data;
				if (fromReview) {
					detail.reviewed = fromReview;
				}
				applyDetail(detail);
				break;
			}
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code == 0) {
			switch (event.requestId) {
			case REQUEST_COURSE_DETAIL:
				CourseDetail2 courseDetail = null;
				// A null payload means parsing failed, so the error view is shown instead of a
				// partial page.
				if ((courseDetail = (CourseDetail2) event.response.data) != null) {
					handleDetail(courseDetail);
					downloadWhiteboardRecords(courseDetail);
				} else {
					showErrorView();
				}
				break;
			case REQUEST_COLLECT_ADD:
				// After a successful add, the flag is cleared so the button next sends a cancel
				// with the shoucang_id returned here. The change is also written into the cached
				// detail, and a preference asks the collections list to refresh.
				isCollected = false;
				try {
					collectId = parseShoucangId(event.response.raw);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateCollectIcon();
				saveCollectCache();
				ToastUtil.showOkTip(R.string.toast_center_tip_cang_ok);
				SharedPrefs.getInstance().putBoolean("need_refresh_collections", true);
				break;
			case REQUEST_COLLECT_CANCEL:
				isCollected = true;
				updateCollectIcon();
				saveCollectCache();
				ToastUtil.showOkTip(R.string.toast_center_tip_cancel);
				SharedPrefs.getInstance().putBoolean("need_refresh_collections", true);
				break;
			case REQUEST_LIKE:
				// Only a successful response moves the like to DONE; the error branches below
				// reset it to DEFAULT so the user can retry.
				likeState = STATE_DONE;
				break;
			}
		} else {
			switch (event.requestId) {
			case REQUEST_COURSE_DETAIL:
				// A failed detail response hides the list and the share and collect buttons. Those
				// buttons exist only in the default mode, hence the null checks.
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				if (shareButton != null) {
					shareButton.setVisibility(View.GONE);
				}
				if (collectButton != null) {
					collectButton.setVisibility(View.GONE);
				}
				break;
			case REQUEST_LIKE:
				likeState = STATE_DEFAULT;
				break;
			}
		}
	}

	private void downloadWhiteboardRecords(CourseDetail2 courseDetail) {
		// 2: WiFi 网络下预先下载白板数据
		if (2 == HttpManager.getNetworkType()) {
			for (ChatRecord c : courseDetail.chatRecords.values()) {
				// 132: 白板消息
				if (c.msg_type == 132) {
					startDownloadService(c);
				}
			}
		}
	}

	protected void handleDetail(CourseDetail2 courseDetail) {
		if (fromReview) {
			courseDetail.reviewed = fromReview;
		}
		applyDetail(courseDetail);
		// RESULT_OK is set only after a network detail arrives, not after a cache hit.
		this.setResult(RESULT_OK);
	}

	private int parseShoucangId(String str) throws JSONException {
		JSONObject jsonObject = new JSONObject(str);
		JSONObject detailJson = jsonObject.getJSONObject("detail");
		// optInt yields 0 when detail has no shoucang_id; a missing detail object throws and
		// leaves collectId unchanged.
		return detailJson.optInt("shoucang_id");
	}

	private void saveCollectCache() {
		StringBuilder builder = new StringBuilder();
		// Builds a key from the detail URL, the numbers 0 and 2, "course_id", the course id and
		// the user id. The stored JSON under that key is patched with the new collect state and
		// id.
		builder.append(ApiConfig.chcoursePlaybackUrl).append("_").append(0).append("_")
				.append(2).append("_").append("course_id").append("_")
				.append(courseId).append("_").append(TupoApp.account.user_id);

		String key = builder.toString();
		String json = FileStore.getInstance().readTextSafely(key);
		// A missing or unparsable stored entry throws inside the try and is only printed, so the
		// on-screen state still changes.
		try {
			CoursePlaybackCache cache = CoursePlaybackCache.parseCoursePlaybackCache(json);
			cache.detail.can_shoucang = isCollected;
			cache.detail.shoucang_id = collectId;
			String cacheJson = JSON.toJSONString(cache);
			FileStore.getInstance().writeTextAlt(key, cacheJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestError(int type, int error, String message, ApiEvent event) {
		super.onRequestError(type, error, message, event);
		switch (type) {
		case REQUEST_COURSE_DETAIL:
			// The error view is shown only if no cached copy was loaded; otherwise the cached page
			// stays visible.
			if (!cacheLoaded) {
				showErrorView();
			}
			break;
		case REQUEST_LIKE:
			likeState = STATE_DEFAULT;
			break;
		}
	}

	WhiteboardSurface whiteboardSurface;
	private Handler handler;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 2: 白板数据读取完成
		case 2:
			Bundle bundle = msg.getData();
			CourseDetail detail = (CourseDetail) bundle.getParcelable("extras");
			if (detail != null) {
				int containerWidth = ScreenUtils.screenWidth;
				int containerHeight = CourseWhiteboardView.getCourseWhiteBoardHeight();
				// Fits the recorded board into the screen width and the board-view height while
				// keeping its aspect ratio. For example, a 1000x500 container and a 2000x800
				// recording give min(0.5, 0.625) = 0.5, which yields a 1000x400 surface.
				double scalAll = (containerWidth == 0 && containerHeight == 0) ? 1
						: Math.min((double) containerWidth / (double) detail.screenWidth,
								(double) containerHeight / (double) detail.screenHeight);
				int sufaceViewWidth = (int) (detail.screenWidth * scalAll);
				int surfaceViewHeight = (int) (detail.screenHeight * scalAll);
				whiteboardSurface.setLayoutParams(buildLayoutParams(sufaceViewWidth,
						surfaceViewHeight));
				whiteboardSurface.requestLayout();
				// The previous board is released before the new one starts. Audio, paused in
				// onRecordPlayed while the files loaded, is resumed just before drawing starts, so
				// both begin together.
				whiteboardSurface.release();
				chatControl.resumePlayback();
				whiteboardSurface.start(detail, false, scalAll);
			} else {
				// No readable data means the files are not on disk yet. A download is started with
				// a spinner, and the success broadcast triggers a new read.
				showLoading();
				startDownloadService(currentRecord);
			}
			break;
		}
		return true;
	}

	private void startDownloadService(ChatRecord c) {
		// Parses the board's extra_info into a CourseDetail and asks the download service to fill
		// this record's folder. The key sent as course_id is the one the receiver later compares.
		CourseDetail detail = CourseJsonParser.parseCourse(c.extra_info);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(getApplicationContext(),
				DownloadAnimWhiteboarService.class));
		intent.putExtra("details", (Parcelable) detail);
		intent.putExtra("dest_folder", getRecordFolder(c).getAbsolutePath());
		intent.putExtra("course_id", buildPlaybackKey(c));
		startService(intent);
	}

	String buildPlaybackKey(ChatRecord c) {
		// Course id and blob id joined with no separator; the receiver compares this string with
		// the download result's course_id extra.
		return new StringBuilder(String.valueOf(courseId)).append(c.blob_id).toString();
	}

	public RelativeLayout.LayoutParams buildLayoutParams(int w, int h) {
		// Changes the existing RelativeLayout params in place, so the surface keeps its layout
		// rules.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) whiteboardSurface
				.getLayoutParams();
		params.width = w;
		params.height = h;
		return params;
	}

	private LoadingDialog loadingDialog;

	private void showLoading() {
		// dismissLoading clears the reference first, so each call builds a new dialog.
		dismissLoading();
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.show(this);
			loadingDialog.setMessage("");
		}
		loadingDialog.show();

	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	protected void initViews() {
		TextView title = null;
		setContentLayout(this, R.layout.activity_lesson_playback);
		title = (TextView) findViewById(R.id.home_left);
		findViewById(R.id.home).setOnClickListener(this);

		starView = (StarView) findViewById(R.id.star_view);
		// course_flag is read here, before initData, because the title bar built below depends on
		// it.
		courseFlag = getIntent().getIntExtra("course_flag", 0);
		switch (courseFlag) {
		case FLAG_ONE:
			setupCourseNameTitle(title);
			knowledgeSection = (Knowledge) getIntent().getSerializableExtra("knowledge");
			starView.setVisibility(View.GONE);
			break;
		case FLAG_TWO:
			setupCourseNameTitle(title);
			starView.setVisibility(View.GONE);
			break;
		default:
			// Only the default mode wires the like star and creates the share, collect and teacher
			// buttons. In the catalog modes those fields stay null.
			starView.setOnClickListener(this);
			starView.setVisibility(View.VISIBLE);
			setupDefaultTitle(title);
			break;
		}

		listView = (ListView) findViewById(R.id.list);
		// Keeps the screen awake while this list is shown during playback.
		listView.setKeepScreenOn(true);

		courseWhiteboardView = (CourseWhiteboardView) findViewById(R.id.chat_course_whiteboard);
		courseWhiteboardView.setType(2);
		courseWhiteboardView.setVisibility(View.GONE);

		whiteboardSurface = (WhiteboardSurface) findViewById(R.id.whiteboard_surface);
		whiteboardSurface.setDrawMode(false);

		surfaceLayout = findViewById(R.id.surface_layout);
		surfaceLayout.setOnClickListener(this);
		// The surface container stays hidden until a whiteboard record starts playing.
		surfaceLayout.setVisibility(View.GONE);

		toolsBar = findViewById(R.id.toolsbar);
		findViewById(R.id.full_screen).setOnClickListener(this);

		chatControl = (WidgetChatControl) findViewById(R.id.audio_controller);
		chatControl.setSource(2, audioPlayer);
		RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) chatControl.getLayoutParams();
		// Falls back to right-aligned wrap-content params when the layout gave the controller
		// none.
		if (null == pa) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.alignWithParent = true;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = ResourceUtil
					.getDimension(R.dimen.chat_star_margin_right);
			pa = layoutParams;
		}

		// Places the audio controller just below the title bar and the board view, plus 10dp.
		pa.topMargin = CourseWhiteboardView
				.getCourseWhiteBoardHeight() + ResourceUtil.getDimension(R.dimen.activity_title_height) + ScreenUtils
				.dpToPx(10);
		chatControl.setLayoutParams(pa);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	private void setupDefaultTitle(TextView title) {
		title.setText(R.string.title_activity_lesson_playback);
		shareButton = (ImageView) findViewById(R.id.bt_right);
		shareButton.setOnClickListener(this);

		collectButton = (ImageView) findViewById(R.id.bt_right_right);
		collectButton.setOnClickListener(this);
		collectButton.setImageResource(R.drawable.title_uncollected);

		teacherButton = (ImageView) findViewById(R.id.bt_right_right_right);
		teacherButton.setImageResource(R.drawable.title_icon_tuan_detail);
		teacherButton.setOnClickListener(this);

		// Share stays invisible until applyDetail sees canShare in the loaded detail.
		shareButton.setVisibility(View.INVISIBLE);
		collectButton.setVisibility(View.VISIBLE);
		teacherButton.setVisibility(View.VISIBLE);
	}

	private void setupCourseNameTitle(TextView title) {
		title.setVisibility(View.GONE);
		courseNameView = (TextView) findViewById(R.id.course_name_right);
		courseNameView.setOnClickListener(this);
		courseName = getIntent().getStringExtra("name");
		courseNameView.setText(courseName);
		courseNameView.setVisibility(View.VISIBLE);
	}

	private void applyDetail(Object obj) {
		if (obj instanceof CourseDetail2) {
			CourseDetail2 courseDetail2 = (CourseDetail2) obj;
			channelId = courseDetail2.channelId;
			int tempChatType;
			// The adapter's chat type is 12 in app mode 2 and 2 otherwise.
			switch (TupoApp.appMode) {
			case 2:
				tempChatType = 12;
				break;
			default:
				tempChatType = 2;
				break;
			}
			isCollected = courseDetail2.canShoucang;
			collectId = courseDetail2.shoucangId;
			hasShare = courseDetail2.canShare;
			if (hasShare && shareButton != null) {
				shareButton.setVisibility(View.VISIBLE);
				shareButton.setImageResource(R.drawable.title_share);
			}

			// A new adapter is made on each load, so switching lessons replaces the list.
			// needReview is the opposite of the detail's reviewed flag, which the reviewd extra
			// may force to true.
			listAdapter = createAdapter(tempChatType);
			listAdapter.setNeedReview(!courseDetail2.reviewed);
			listView.setAdapter(listAdapter);
			listAdapter.setRecords(courseDetail2.chatRecords, 0);

			// The board page view is shown only when the detail has boards. Recommendations are
			// passed only for source type 12.
			if (courseDetail2.boards.size() > 0) {
				courseWhiteboardView.setVisibility(View.VISIBLE);
				courseWhiteboardView.onLiveStateChanged(true, 1);
				courseWhiteboardView.setWhiteboards(
						courseDetail2.boards,
						sourceType == 12 ? courseDetail2.recommends : null, false);
			}

			shareText = courseDetail2.shareWapUrl;
			shareTitle = courseDetail2.sharePhoto;
			shareUrl = courseDetail2.name;
			shareImageUrl = courseDetail2.shareTimeStr;
			ShareHelper.setShareContent(this, umengShareService, buildShareContent(shareUrl),
					ResourceUtil.getString(R.string.share_content_jingpinke), shareText,
					"http://image.static.example/other/share/hp.jpg");
			updateCollectIcon();
			setShareVisible(courseDetail2.isLive);
			// In the catalog modes the first detail applied after a load starts playback by
			// clicking the controller background.
			switch (courseFlag) {
			case FLAG_ONE:
			case FLAG_TWO:
				if (autoPlayCount == 0) {
					if (showSwitchToast) {
						ToastUtil.showToast("微课切换成功");
					}
					chatControl.findViewById(R.id.controll_bg).performClick();
					autoPlayCount++;
				}
				break;
			}
		}
	}

	protected String buildShareContent(String shareUrl) {
		return "【为我定制的TED】" + shareUrl;
	}

	protected void setShareVisible(boolean isLive) {
		if (teacherButton != null) {
			// The teacher-card button is hidden while the course is live.
			teacherButton.setVisibility(isLive ? View.GONE : View.VISIBLE);
		}
	}

	protected PlaybackListAdapter createAdapter(int tempChatType) {
		// Integer.parseInt needs courseId to be a decimal integer string and throws
		// NumberFormatException otherwise.
		return new PlaybackListAdapter(this, Integer.parseInt(courseId), tempChatType, this);
	}

	private void updateCollectIcon() {
		if (collectButton != null) {
			// A true flag, meaning the course can still be added, shows the uncollected icon.
			if (isCollected) {
				collectButton.setImageResource(R.drawable.title_uncollected);
			} else {
				collectButton.setImageResource(R.drawable.title_collected);
			}
		}
	}

	private void loadCourseDetail() {
		autoPlayCount = 0;
		if (TupoApp.appMode == 2) {
			ActionLogger.logAction(33);
		}
		// Caching is on, so onCacheLoaded may run before onResponse for the same request. Any
		// running playback is stopped so that a lesson switch starts clean.
		RequestBuilder.create(REQUEST_COURSE_DETAIL, ApiConfig.chcoursePlaybackUrl,
				2, this).setCache(true).send("course_id", String.valueOf(courseId));
		stopPlayback();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the in-app share screen started from onItemClick.
		case 51:
			switch (resultCode) {
			case 200:
				ToastUtil.showOkTip(R.string.toast_center_tip_send_ok);
				break;
			case 201:
				ToastUtil.showOkTip(R.string.toast_center_tip_cancel);
				break;
			}
			break;

		// Result of the full-screen player. isover moves on to the list position after the board's
		// last clip; otherwise seek_to is split into a clip index and an offset.
		case 105:
			boolean isover = data.getBooleanExtra("isover", false);
			if (isover) {
				audioPlayer.stop();
				audioPlayer.play(currentRecord.arraylistPosition + 1);
			} else {

				int seek_to = data.getIntExtra("seek_to", 0);

				int consume = seek_to;

				List<AudioInfo> audioInfos = parseAudioList(currentRecord);
				// The board's clips occupy list positions ending at arraylistPosition, so the
				// first clip is at arraylistPosition minus count plus one.
				int startPosition = currentRecord.arraylistPosition - audioInfos.size() + 1;
				int toPosition = startPosition;
				// Subtracts clip lengths until the remainder fits in one clip. For clips of 3 s
				// and 5 s starting at position 6, seek_to 6500 gives 3500 after the first clip, so
				// playback goes to position 7 at 3500 ms. If seek_to passes every clip, the target
				// stays at the first clip.
				for (int i = 0; i < audioInfos.size(); i++) {
					AudioInfo info = audioInfos.get(i);
					int durationMills = (int) (info.duration * 1000);
					if (consume < durationMills) {
						toPosition = startPosition + i;
						break;
					} else {
						consume -= durationMills;
					}
				}

				// The board seeks by time relative to its own start time, while the audio seeks by
				// clip and offset.
				whiteboardSurface.seek((int) (seek_to
						- whiteboardSurface.getTimeHelper().getStartTime()));
				audioPlayer.seekTo(toPosition, consume);
			}
			break;
		// Result of the gallery opened by openGallery; the count is reported later in the
		// play-over event.
		case 1001:
			switch (resultCode) {
			case RESULT_OK:
				savedCount = data.getIntExtra("count", 0);
				break;
			}
			break;
		}
	}

	@Override
	protected void onTeacherDetailClick(int user_id) {
		// Source type 3 ends this page instead of opening the teacher page.
		switch (sourceType) {
		case 3:
			onPlaybackOver();
			break;
		default:
			Intent in = new Intent(this, TeacherDetailActivity.class);
			in.putExtra("source", 9);
			in.putExtra("user_id", String.valueOf(user_id));
			startActivity(in);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This listener serves two dialogs. In app mode 2 with a catalog flag, items are catalog
		// courses; otherwise they are drawable ids from the share dialog.
		if (TupoApp.appMode == 2 && (courseFlag == FLAG_ONE || courseFlag == FLAG_TWO)) {
			Knowledge.Course courseSection = (Knowledge.Course) parent.getAdapter().getItem(position);
			String newCourseId = String.valueOf(courseSection.courseId);
			// Picking the current lesson only closes the dialog.
			if (courseId.equals(newCourseId)) {
				popupDialog.dismiss();
				return;
			}
			showSwitchToast = true;
			courseSection.played = true;
			courseId = newCourseId;
			courseNameView.setText(courseSection.title);
			loadCourseDetail();
		} else {
			int resource = (Integer) parent.getAdapter().getItem(position);

			if (resource == R.drawable.share_icon_xuetuan) {
				Intent intent = IntentFactory.createShareIntent(this, 4, 9, new String[] {
						shareTitle, shareUrl, shareImageUrl, courseId + "" });
				startActivityForResult(intent, 51);
			} else if (resource != R.drawable.share_icon_link) {
				ShareHelper.share(this, umengShareService, ShareAdapter.platformIcons.get(resource));

				List<android.support.v4.util.Pair<String, String>> params = new ArrayList<android.support.v4.util.Pair<String, String>>();
				params.add(new android.support.v4.util.Pair<String, String>("course_id", String.valueOf(courseId)));
				HttpManager.getInstance().postInBackground(ApiConfig.chcourseShareUrl, params);
			}
		}
		popupDialog.dismiss();
	}

	private boolean fromReview = false;

	ChatRecord currentRecord;

	private View toolsBar;

	private View surfaceLayout;

	private int savedCount = 0;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home) {
			onPlaybackOver();
		} else if (id == R.id.retry) {
			loadCourseDetail();
		} else if (id == R.id.bt_right) {
			// 分享
			if (TupoApp.account.isLoggedIn()) {
				AnalyticsEvents.logEvent(this, "dian_course_playback_share");
				popupDialog = DialogHelper.getInstance().showShareDialog(this, this);
			} else {
				switch (sourceType) {
				case 11:
					statTitle = "直播大厅-回顾-分享";
					break;
				case 12:
					statTitle = "精品课-分享";
					break;
				}
				startActivity(IntentFactory.createLoginIntent(this, statTitle));
			}
		} else if (id == R.id.bt_right_right) {
			// 收藏
			if (TupoApp.account.isLoggedIn()) {
				AnalyticsEvents.logEvent(this, "dian_course_playback_cang");
				// isCollected holds "can collect", so true sends an add and false cancels by the
				// stored collect id.
				if (isCollected) {
					RequestBuilder.create(REQUEST_COLLECT_ADD, ApiConfig.shoucangAddUrl,
							2, this).send("course_id", String.valueOf(courseId), "shoucang_type", "course");
				} else {
					RequestBuilder.create(REQUEST_COLLECT_CANCEL, ApiConfig.shoucangCancelUrl, 2, this)
							.send("shoucang_id", String.valueOf(collectId));
				}
			} else {
				switch (sourceType) {
				case 11:
					statTitle = "直播大厅-回顾-收藏";
					break;
				case 12:
					statTitle = "精品课-收藏";
					break;
				}
				startActivity(IntentFactory.createLoginIntent(this, statTitle));
			}
		} else if (id == R.id.bt_right_right_right) {
			// 学团卡片
			AnalyticsEvents.logEvent(this, "dian_course_playback_xuetuan_card");
			// Source types 4 and 11 close the page; others open the channel page only when a
			// channel id is known.
			switch (sourceType) {
			case 4:
			case 11:
				onPlaybackOver();
				break;
			default:
				if (!TextUtils.isEmpty(channelId)) {
					Intent intent = new Intent(this, XuetuanDetailActivity.class);
					intent.putExtra("channel_id", channelId);
					intent.putExtra("source", 9);
					startActivity(intent);
				}
				break;
			}
		} else if (id == R.id.star_view) {
			// The like request retries once. The star animates right away, without waiting for the
			// response.
			switch (likeState) {
			case STATE_DEFAULT:
				RequestBuilder
						.create(REQUEST_LIKE, ApiConfig.chcourseIncLikeUrl,
								2, this).setRetryCount(1).send("course_id", String.valueOf(courseId));
				starView.setShowLoves(false);
				starView.playScaleAnimation();
				likeState = STATE_PENDING;
				break;
			case STATE_DONE:
				ToastUtil.showToast("已经赞过啦!");
				break;
			case STATE_PENDING:
				ToastUtil.showToast("点赞处理中!");
				break;
			}
		} else if (id == R.id.full_screen) {
			// Opens the full-screen player at the current audio time; its result is handled under
			// request code 105.
			openPlayback(currentRecord, true);
		} else if (id == R.id.surface_layout) {
			// Tapping the board area toggles the toolbar.
			toolsBar.setVisibility(toolsBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.course_name_right) {
			switch (courseFlag) {
			case FLAG_ONE:
				popupDialog = DialogHelper.getInstance().showWeikeCatalogDialog(this, knowledgeSection.courses, this, Integer.valueOf(courseId));
				break;
			case FLAG_TWO:
				ArrayList<Knowledge.Course> courseSections = new ArrayList<Knowledge.Course>();
				// FLAG_TWO has no catalog, so the dialog lists only the current course.
				Knowledge.Course c = new Knowledge.Course(Integer.valueOf(courseId), false, true, courseName);
				courseSections.add(c);
				popupDialog = DialogHelper.getInstance().showWeikeCatalogDialog(this, courseSections, this, Integer.valueOf(courseId));
				break;
			}
		}
	}

	@Override
	protected void onPlaybackOver() {
		super.onPlaybackOver();
		// The play-over event reports the course, how many board pages were selected and how many
		// gallery images were saved.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("course_id", String.valueOf(courseId));
		if (courseWhiteboardView != null) {
			params.put("page_count", String.valueOf(courseWhiteboardView.getPageSelectCount()));
		}
		params.put("save_count", String.valueOf(savedCount));
		AnalyticsEvents.logEventWithParams(this, "dian_course_play_over", params);
	}

	public void openGallery(int index, ArrayList<String> imageUrls) {
		Intent intent = new Intent(this, GalleryActivity.class);
		// The result comes back under request code 1001 with the saved-image count.
		intent.putExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		intent.putExtra("cur_Index", index);
		intent.putStringArrayListExtra("image_url", imageUrls);
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onBackPressed() {
		// Posts a playback-end log for this channel and course in the background before the
		// default back handling.
		List<android.support.v4.util.Pair<String, String>> params = new ArrayList<android.support.v4.util.Pair<String, String>>();
		params.add(new android.support.v4.util.Pair<String, String>("action", "channel_playback_end"));
		params.add(new android.support.v4.util.Pair<String, String>("channel_id", channelId));
		params.add(new android.support.v4.util.Pair<String, String>("course_id", String.valueOf(courseId)));
		HttpManager.getInstance().postInBackground(ApiConfig.logUrl, params);
		AnalyticsEvents.logEvent(this, "dian_press_back_course_play_back");
		super.onBackPressed();
	}

	@Override
	public void onTextClick(ChatRecord record) {
	}

	@Override
	public void onImageClick(String url, int position) {

	}

	@Override
	public void onRecordClick(ChatRecord record) {
		openPlayback(record, false);
	}

	/**
	 * Passes the record's extra_info as the board detail. Only the full-screen button asks for a
	 * seek position and a result.
	 */
	private void openPlayback(ChatRecord record, boolean needSeekTo) {
		Intent intent = new Intent(getApplicationContext(), WhiteboardPlaybackActivity.class);
		intent.putExtra("class_id", String.valueOf(courseId));
		intent.putExtra("course_id", record.blob_id);
		intent.putExtra("details", record.extra_info);

		if (needSeekTo) {
			intent.putExtra("seek_to", computeSeekPosition(record));
			startActivityForResult(intent, 105);
		} else {
			startActivity(intent);
		}
	}

	public int computeSeekPosition(ChatRecord record) {
		// Returns 0 when the record has no extra_info. Otherwise it adds the full lengths of clips
		// before the player's current index plus the time in the current clip. For clips of 3 s
		// and 5 s at positions 6 and 7, index 7 at 3500 ms gives 6500.
		int seek_to = 0;
		List<AudioInfo> audioInfos = parseAudioList(record);
		if (null != audioInfos) {
			int controller_position = audioPlayer.getCurrentIndex();
			int controller_whiteboard_time = audioPlayer.getCurrentTime();

			for (int i = record.arraylistPosition - audioInfos.size() + 1; i < controller_position; i++) {
				seek_to += audioInfos.get(i - (record.arraylistPosition - audioInfos.size() + 1)).duration * 1000;
			}
			seek_to += controller_whiteboard_time;
		}
		return seek_to;
	}

	private List<AudioInfo> parseAudioList(ChatRecord record) {
		List<AudioInfo> audioInfos = null;
		// Returns null for an empty extra_info; callers that take size() assume a whiteboard
		// record.
		if (!TextUtils.isEmpty(record.extra_info)) {
			com.alibaba.fastjson.JSONObject json = JSON.parseObject(record.extra_info);
			audioInfos = JSON.parseArray(json.getString("audio"), AudioInfo.class);
		}
		return audioInfos;
	}

	@Override
	public void setPlaybackRecords(ArrayList<ChatRecord> records, int startPosition) {
		this.chatRecords = records;
		// Maps list position to (uuid, (local path, remote URL)) for the audio player.
		SparseArray<Pair<String, Pair<String, String>>> playList = new SparseArray<Pair<String, Pair<String, String>>>();
		for (int i = 0; i < records.size(); i++) {
			ChatRecord record = records.get(i);
			// 3: 语音消息, 132: 白板消息
			if (record.msg_type == 3) {
				playList.append(
						i,
						new Pair<String, Pair<String, String>>(record.uuid, new Pair<String, String>(BlobNames
								.getFilePath(record.getBlodUrl(), record.blob_name), record.getBlodUrl())));
			} else if (record.msg_type == 132) {
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(record.extra_info);
				JSONArray audios = jsonObject.getJSONArray("audio");
				com.alibaba.fastjson.JSONObject files = jsonObject.getJSONObject("files");
				for (int j = 0; j < audios.size(); j++) {
					com.alibaba.fastjson.JSONObject audio = audios.getJSONObject(j);
					String key = audio.getString("source");
					playList.append(i + j, new Pair<String, Pair<String, String>>(record.uuid,
							new Pair<String, String>(BlobNames.getCourseDir(courseId, record.blob_id) + key,
									files.getString(key))));
				}
				// Together with the loop's i++, this skips the n-1 records that follow a
				// whiteboard record, because their keys now belong to its clips; a board without
				// clips skips none.
				i += Math.max(audios.size() - 1, 0);
			}
		}
		// startPosition is a list position and must match a key in this play list.
		audioPlayer.setPlayList(playList, startPosition);
	}

	@Override
	protected void onRecordPlayed(ChatRecord record) {
		super.onRecordPlayed(record);
		// The same record again means resume: a paused board (state 2) continues. A new whiteboard
		// record pauses audio until handleMessage starts both.
		if (currentRecord == record) {
			// 2: 白板已暂停
			if (whiteboardSurface.getState() == 2) {
				whiteboardSurface.resume();
			}
		} else {
			currentRecord = record;
			if (currentRecord.msg_type == 132) {
				chatControl.pausePlayback();
				surfaceLayout.setVisibility(View.VISIBLE);
				courseWhiteboardView.setVisibility(View.INVISIBLE);

				whiteboardSurface.setDataSaveFolder(BlobNames.getDataSaveFolder(getApplicationContext()));
				File folder = getRecordFolder(currentRecord);
				whiteboardSurface.setSourceDataDir(folder);
				// Reads the folder on a background task; the result arrives as message 2 on the
				// handler.
				loadWhiteboardFile(folder);
			}
		}
	}

	private File getRecordFolder(ChatRecord record) {
		return new File(BlobNames.getCourseDir(courseId, record.blob_id));
	}

	@Override
	protected void onRecordStopped(ChatRecord record) {
		// Pauses the board only when the stopped record is the one drawing and it is running.
		if (currentRecord == record && whiteboardSurface.getState() == 1) {
			whiteboardSurface.pause();
		}
		super.onRecordStopped(record);
	}

	@Override
	protected void onRecordHidden(int position) {
		// Releases the board only when the hidden position holds the current record and the next
		// position does not hold the same object.
		if (!(position < chatRecords.size() - 1 && chatRecords.get(position + 1) == currentRecord)
				&& chatRecords.get(position) == currentRecord
				&& whiteboardSurface.getState() != 0) {
			whiteboardSurface.release();
			courseWhiteboardView.setVisibility(View.VISIBLE);
			surfaceLayout.setVisibility(View.GONE);
		}
		super.onRecordHidden(position);
	}

	protected void stopPlayback() {
		// 0: 白板空闲
		if (whiteboardSurface.getState() != 0) {
			whiteboardSurface.release();
			courseWhiteboardView.setVisibility(View.VISIBLE);
			surfaceLayout.setVisibility(View.GONE);
		}
		chatControl.stopPlayback();
	}

	void loadWhiteboardFile(File folder) {
		CourseIoTask.createRead(folder).setHandler(handler).execute();
	}

	@Override
	protected void onPositionChanged(int position) {
		// Refreshes only a row that is on screen. In the catalog modes it also moves the board
		// page view to the record's board.
		if (listView != null && listAdapter != null && position != -1) {
			int firstVisibleItem = listView.getFirstVisiblePosition();
			int lastVisibleItem = listView.getLastVisiblePosition();
			if (position >= firstVisibleItem && position <= lastVisibleItem) {
				View view = listView.getChildAt(position - firstVisibleItem);
				listAdapter.refreshItemView(view, position);
			}
			if (courseFlag != FLAG_NONE) {
				int index = findBoardPosition(listAdapter.getRecord(position));
				if (index >= 0) {
					courseWhiteboardView.gotoBoard(index);
				}
			}
		}
	}

	private int findBoardPosition(ChatRecord record) {
		// A non-negative board_index is matched by its position in the comma list; "3,5,8" with
		// index 5 gives 1. A negative index falls back to timestamps.
		int index = record.board_index;
		if (index < 0) {
			long position = record.timestamp;
			ArrayList<LessonSummary.SummaryItem> boards = courseWhiteboardView.getWhiteboards();
			if (boards == null) {
				return -1;
			}

			// Scans boards from last to first for one that has a positive timestamp earlier than
			// the record's. For timestamps 0, 100 and 200 with record time 150, it returns 1.
			for (int i = 0; i < boards.size(); i++) {
				LessonSummary.SummaryItem item = boards.get(boards.size() - i - 1);
				if (item.timestamp > 0 && item.timestamp < position) {
					return boards.size() - i - 1;
				}
			}
		} else {
			String boardIndexStr = courseWhiteboardView.getBoardIndexes();
			String[] indexes = boardIndexStr.split(",");
			for (int i = 0; i < indexes.length; i++) {
				if (index == Integer.parseInt(indexes[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public void playNextLesson() {
		// Loads the entry after the current course id. For courses 4, 7 and 9 with current 7,
		// course 9 loads. If the current course is last or missing, the toast says there is no
		// next lesson.
		if (knowledgeSection != null) {
			int foundIndex = -1;
			int currentSectionId = Integer.valueOf(courseId);
			for (int i = 0, count = knowledgeSection.courses.size(); i < count; i++) {
				Knowledge.Course courseSection = knowledgeSection.courses.get(i);
				if (foundIndex != -1) {
					courseSection.played = true;
					courseId = String.valueOf(courseSection.courseId);
					courseNameView.setText(courseSection.title);
					loadCourseDetail();
					return;
				}
				if (courseSection.courseId == currentSectionId) {
					foundIndex = i;
				}
			}
			ToastUtil.showToast("没有下节课了");
		}
	}

	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private BroadcastReceiver playbackReceiver = new CoursePlaybackReceiver(this);

	private static class CoursePlaybackReceiver extends BroadcastReceiver {
		/**
		 * A weak reference keeps a pending broadcast from holding the activity in memory.
		 */
		private WeakReference<CoursePlaybackActivity> objectWeakReference;

		public CoursePlaybackReceiver(CoursePlaybackActivity activity) {
			this.objectWeakReference = new WeakReference<CoursePlaybackActivity>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CoursePlaybackActivity activity = objectWeakReference.get();
			if (null != activity) {
				if ("action_download_anim_whiteboar_successed".equals(action)) {
					// 只处理当前播放记录的下载结果
					if (activity.currentRecord != null
							&& activity.buildPlaybackKey(activity.currentRecord).equals(intent.getStringExtra("course_id"))) {
						activity.dismissLoading();
						activity.loadWhiteboardFile(activity.getRecordFolder(activity.currentRecord));
					}
				} else if ("action_download_anim_whiteboar_failed".equals(action)) {
					activity.dismissLoading();
				}
			}
		}
	}
}

package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ChatRecordAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.Attachment;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.bean.ChatSession;
import com.ixraren.xuetuan.im.ChatInputView;
import com.ixraren.xuetuan.im.CourseWhiteboardView;
import com.ixraren.xuetuan.im.MessageApi;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.ui.widget.StarView;
import com.ixraren.xuetuan.ui.widget.WidgetChatControl;
import com.ixraren.xuetuan.util.ToastUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * The base of the live room: the chat room of a live channel with the lesson board as its header,
 * the star count and the chat input, whose host (BaseActivity) sends to the channel's group chat
 * (shown at once as sending; the poll then lists it). A room reads its intent and builds its views
 * through the template methods; what changes in the channel's session comes back as handler
 * messages (12 a lesson starts, 13 it stops, 14 a recommended course, 15 the lesson state or role
 * changed, 16 the teacher's title, 17 the star count, 18 the status, 21 the session's lesson list).
 */
public abstract class LiveBaseActivity extends BaseActivity {

	/** The live channels open on screen; the polling service leaves their chats to the room. */
	public static final Collection<String> openChannelIds = Collections.synchronizedSet(new HashSet<String>());

	private static final int REQUEST_START = 31;
	private static final int REQUEST_STOP = 32;

	String channelId;
	int requestType;
	int selectedIndex;
	int userRole;
	int userTagType;
	int displayMode;
	boolean autoRefresh;
	boolean inLesson;
	boolean leadRole;
	Handler handler;
	ChatInputView inputView;
	CourseWhiteboardView liveHeader;
	StarView starView;
	/** The voice controls; the room hides them while the input is in its type 3 mode. */
	WidgetChatControl toolPanel;
	boolean toolPanelHidden;
	final PollManager pollManager = new PollManager();
	final PollCallback pollCallback = new PollCallback() {
		@Override
		public void onSession(ChatSession session) {
			records.clear();
			for (ChatRecord r : session.records) {
				records.put(r.uuid, r);
			}
			listAdapter.setRecords(records, 0);
			onSessionUpdate(session, false);
		}
	};

	interface PollCallback {
		void onSession(ChatSession session);
	}

	/** Pulls the live channel's newest chat now and then and hands it on as the channel's session. */
	class PollManager implements Runnable {
		private PollCallback callback;
		private int channelType;
		private volatile boolean running;

		void start(int channelType, PollCallback callback) {
			this.channelType = channelType;
			this.callback = callback;
			running = true;
			new Thread(this).start();
		}

		void stop() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				final ChatSession session = MessageApi.fetchSession(channelId, 0, 20, channelType, 0);
				if (session != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (running) {
								callback.onSession(session);
							}
						}
					});
				}
				try {
					Thread.sleep(Math.max(TupoApp.foregroundPollInterval, 3) * 1000L);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return handleLiveMessage(msg);
			}
		});
		readIntent(false, getIntent());
		cid = channelId;
		sendType = 3;
		initViews();
		openChannelIds.add(channelId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openChannelIds.remove(channelId);
		readIntent(true, intent);
		cid = channelId;
		openChannelIds.add(channelId);
	}

	@Override
	protected void onDestroy() {
		openChannelIds.remove(channelId);
		pollManager.stop();
		super.onDestroy();
	}

	protected abstract void readIntent(boolean fromNotify, Intent it);

	/** Finds the room's shared views; the room sets its content layout first. */
	protected void initViews() {
		liveHeader = (CourseWhiteboardView) findViewById(R.id.chat_course_whiteboard);
		starView = (StarView) findViewById(R.id.star_view);
		inputView = (ChatInputView) findViewById(R.id.chat_input);
		inputView.setChatInputListener(this);
		toolPanel = (WidgetChatControl) findViewById(R.id.audio_controller);
		toolPanel.setSource(3, audioPlayer);
		chatControl = toolPanel;
		listView = (ListView) findViewById(R.id.list);
		listAdapter = new ChatRecordAdapter(this);
		listView.setAdapter(listAdapter);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.chat_input_send).setOnClickListener(this);
	}

	public abstract String getStarNumText();

	public abstract void onInputShown();

	public abstract void onInputHidden();

	public abstract void onInputText(String txt);

	protected abstract void onLessonStart(int address, int courseId, int startNum);

	protected abstract void onLessonStop();

	protected abstract void onAttachment(Attachment att);

	protected abstract void onSessionUpdate(ChatSession data, boolean rollBack);

	protected void refreshViews() {
		liveHeader.onLiveStateChanged(inLesson, userRole);
	}

	protected abstract void onTitleInfo(Message msg);

	protected abstract void onStatusChanged();

	protected abstract void showStarNum(int courseId);

	public abstract boolean interceptBack();

	protected abstract void onPlaybackCount(int num);

	final boolean handleLiveMessage(Message msg) {
		switch (msg.what) {
		case 12:
			onLessonStart(msg.arg1, msg.obj instanceof Integer ? (Integer) msg.obj : 0, 0);
			break;
		case 13:
			onLessonStop();
			break;
		case 15:
			refreshViews();
			break;
		case 16:
			onTitleInfo(msg);
			break;
		case 17:
			showStarNum(msg.arg1);
			break;
		case 18:
			onStatusChanged();
			break;
		case 21:
			liveHeader.updateCourse((ChatSession) msg.getData().getSerializable("notice"),
					msg.getData().getBoolean("lesson_on"));
			break;
		}
		return true;
	}

	/** The group's leader starts the channel's lesson. */
	public void startCourse() {
		RequestBuilder.create(REQUEST_START, ApiConfig.chcourseStartUrl, 2, this).send("channel_id", channelId);
	}

	/** The group's leader ends the channel's lesson. */
	public void endCourse() {
		RequestBuilder.create(REQUEST_STOP, ApiConfig.chcourseStopUrl, 2, this).send("channel_id", channelId);
	}

	/** A tap on a board picture shows the boards full size. */
	public void openPreview() {
		liveHeader.onClick(liveHeader.findViewById(R.id.full_size));
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.requestId == REQUEST_START || event.requestId == REQUEST_STOP) {
			if (event.response.code == 0) {
				inLesson = event.requestId == REQUEST_START;
				refreshViews();
			} else {
				ToastUtil.showToast(event.response.text);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home) {
			if (!interceptBack()) {
				finishPage();
			}
		} else if (v.getId() == R.id.chat_input_send) {
			sendText(inputView.takeText());
		} else {
			super.onClick(v);
		}
	}
}

/*
 * Loads a study group's detail, members and notices with three separate requests keyed by
 * REQUEST_* ids. parseResponse turns each reply's "detail" object into the value that onResponse
 * binds to the header, the notice list or the join button. The join button and the menu act only
 * once the detail reply has set detail. Joining a free group reloads the page, and so do OK
 * results from the publish, quit and pay screens. The change broadcasts this page listens to also
 * reload it, including the one it sends itself after joining.
 */
package com.ixraren.xuetuan.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.AvatarGridAdapter;
import com.ixraren.xuetuan.adapter.NoticeAdapter;
import com.ixraren.xuetuan.adapter.XuetuanDetailHeader;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.DataRecord;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.bean.XuetuanDetail;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.student.activity.QuitXuetuanActivity;
import com.ixraren.xuetuan.student.adapter.TimetableAdapter;
import com.ixraren.xuetuan.util.ChatConstants;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A study group's page, opened with "channel_id": the header (XuetuanDetailHeader), the notices,
 * and the join button: a free group is joined here and its chat opens; a paid one goes to the
 * payment screen; a member enters the chat. The menu holds the message reminders, publishing a
 * notice (leaders) and quitting (members).
 */
public class XuetuanDetailActivity extends BaseActivity {
	private static final int REQUEST_DETAIL = 0;
	private static final int REQUEST_MEMBERS = 1;
	private static final int REQUEST_NOTICES = 2;
	private static final int REQUEST_JOIN = 3;
	/**
	 * These RESULT_* values are request codes for startActivityForResult, not result codes.
	 * onActivityResult reloads only the notices for RESULT_PUBLISH and everything for the others.
	 */
	private static final int RESULT_PUBLISH = 1;
	private static final int RESULT_QUIT = 2;
	private static final int RESULT_PAY = 3;
	/** Screens opened by name. */
	static final String PAY = "com.ixraren.xuetuan.student.pay.PaySelectActivity";
	static final String REMIND = "com.ixraren.xuetuan.activity.MessageRemindActivity";

	String channelId;
	XuetuanDetail detail;
	XuetuanDetailHeader header;
	/**
	 * Filled by parseResponse from the detail reply and read when onResponse builds the timetable.
	 */
	private ArrayList<LessonItem> lessons;
	private TextView joinButton;
	private ArrayList<DataRecord> notices = new ArrayList<DataRecord>();
	private NoticeAdapter noticeAdapter = new NoticeAdapter(notices);
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both "xuetuan.detail.changed" and "pay.join.xueyuan" reload the whole page.
			loadData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_xuetuan_detail);
		channelId = getIntent().getStringExtra("channel_id");
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.bt_right).setOnClickListener(this);
		joinButton = (TextView) findViewById(R.id.join_btn);
		joinButton.setOnClickListener(this);
		header = new XuetuanDetailHeader(this);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.addHeaderView(header.view, null, false);
		listView.setAdapter(noticeAdapter);
		IntentFilter filter = new IntentFilter("xuetuan.detail.changed");
		filter.addAction("pay.join.xueyuan");
		TupoApp.broadcastManager.registerReceiver(changeReceiver, filter);
		loadData();
	}

	@Override
	protected void onDestroy() {
		TupoApp.broadcastManager.unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	@Override
	public void loadData() {
		// The three requests run independently and may answer in any order; each response case
		// touches only its own part of the page.
		RequestBuilder.create(REQUEST_DETAIL, ApiConfig.xuetuanDetailUrl, 1, this).send("channel_id", channelId);
		RequestBuilder.create(REQUEST_MEMBERS, ApiConfig.xuetuanGetUsersUrl, 1, this).send("channel_id", channelId);
		loadNotices();
	}

	private void loadNotices() {
		RequestBuilder.create(REQUEST_NOTICES, ApiConfig.noticeListUrl, 1, this).send("channel_id", channelId);
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			// Every reply carries its payload under "detail"; a missing key or bad JSON throws,
			// and the method returns null.
			JSONObject d = new JSONObject(event.response.raw).getJSONObject("detail");
			switch (event.requestId) {
			case REQUEST_DETAIL:
				lessons = ResponseParser.parseCourseSchedules(d);
				return XuetuanDetail.fromJson(d);
			case REQUEST_MEMBERS:
				ArrayList<AvatarGridAdapter.AvatarMember> members = new ArrayList<AvatarGridAdapter.AvatarMember>();
				JSONArray users = d.getJSONArray("users");
				for (int i = 0; i < users.length(); i++) {
					AvatarGridAdapter.AvatarMember m = new AvatarGridAdapter.AvatarMember();
					// user_id is required, so one member without it discards the whole list; the
					// other fields fall back to empty or 0.
					m.userId = users.getJSONObject(i).getInt("user_id");
					m.nickName = users.getJSONObject(i).optString("name");
					m.avatarUrl = users.getJSONObject(i).optString("photo_url");
					m.role = users.getJSONObject(i).optInt("role");
					members.add(m);
				}
				return members;
			case REQUEST_NOTICES:
				ArrayList<DataRecord> list = new ArrayList<DataRecord>();
				JSONArray array = d.getJSONArray("notices");
				for (int i = 0; i < array.length(); i++) {
					list.add(ResponseParser.parseAnnouncementSummary(array.getJSONObject(i)));
				}
				return list;
			case REQUEST_JOIN:
				return d;
			}
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code != 0 || event.response.data == null) {
			// The error view replaces the page only if the detail never loaded, so a failed reload
			// keeps the page already shown.
			if (event.requestId == REQUEST_DETAIL && !dataLoaded) {
				showErrorView();
			}
			// The server's message is shown whenever it is non-empty, for any of the requests.
			if (event.response.text != null && event.response.text.length() > 0) {
				ToastUtil.showToast(event.response.text);
			}
			return;
		}
		switch (event.requestId) {
		case REQUEST_DETAIL:
			dataLoaded = true;
			detail = (XuetuanDetail) event.response.data;
			((TextView) findViewById(R.id.home_left)).setText(detail.name);
			header.bind(detail);
			// contact() needs detail, so it is called only after detail is set above.
			header.setLessons(new TimetableAdapter(this, lessons, TupoApp.account.user_id, contact()));
			joinButton.setVisibility(View.VISIBLE);
			// Joined members see the chat label; otherwise the price is shown with two decimals
			// (cost 9.5 gives "加入学团（9.50元）"), and 0 gives the free label.
			joinButton.setText(detail.joined ? "进入群聊" : detail.cost > 0 ? "加入学团（" + String.format("%.2f", detail.cost) + "元）" : "免费加入学团");
			break;
		case REQUEST_MEMBERS:
			header.setMembers((ArrayList<AvatarGridAdapter.AvatarMember>) event.response.data);
			break;
		case REQUEST_NOTICES:
			notices.clear();
			notices.addAll((ArrayList<DataRecord>) event.response.data);
			noticeAdapter.notifyDataSetChanged();
			break;
		case REQUEST_JOIN:
			JSONObject d = (JSONObject) event.response.data;
			// A reply can succeed yet carry a non-zero err_code; then only err_content is shown
			// and nothing is reloaded.
			if (d.optInt("err_code") != 0) {
				ToastUtil.showToast(d.optString("err_content"));
				break;
			}
			try {
				Intent chat = new Intent(this, ChatActivity.class);
				chat.putExtra("source", 16);
				// ChatType.XUETUAN with 3 matches the chatType and channel_type that contact()
				// sets.
				chat.putExtra("contact", ResponseParser.parseContact(d, ChatConstants.ChatType.XUETUAN, 3));
				chat.putExtra("freshman", true);
				chat.putExtra("attention", d.optString("attention"));
				startActivity(chat);
			} catch (Exception e) {
				if (TupoApp.debug) e.printStackTrace();
			}
			// Sent even if opening the chat failed; this page receives it too and reloads its
			// detail, members and notices.
			TupoApp.broadcastManager.sendBroadcast(new Intent("xuetuan.detail.changed").putExtra("channel_id", channelId));
			TupoApp.broadcastManager.sendBroadcast(new Intent("contact.changed"));
			break;
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		if (requestId == REQUEST_DETAIL && !dataLoaded) {
			showErrorView();
		}
	}

	/** The group as a chat contact, for its chat and the payment screen. */
	Contact contact() {
		// The first leader's id, or 0 when leaders is null or empty.
		int leaderId = detail.leaders != null && detail.leaders.size() > 0 ? detail.leaders.get(0).userId : 0;
		Contact contact = new Contact(detail.name, channelId, leaderId);
		contact.photo = detail.photo;
		contact.chatType = ChatConstants.ChatType.XUETUAN;
		contact.channel_type = 3;
		return contact;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.join_btn && detail != null) {
			if (detail.joined) {
				startActivity(new Intent(this, ChatActivity.class).putExtra("source", 16).putExtra("contact", contact()));
			} else if (detail.cost > 0) {
				// The payment screen's OK result reloads the page through onActivityResult.
				startActivityForResult(new Intent().setClassName(this, PAY).putExtra("contact", contact()), RESULT_PAY);
			} else {
				RequestBuilder.create(REQUEST_JOIN, ApiConfig.xuetuanJoinUrl, 2, this).send("channel_id", channelId);
			}
		} else if (id == R.id.bt_right && detail != null) {
			showMenu();
		}
	}

	private void showMenu() {
		final ArrayList<String> items = new ArrayList<String>();
		if (detail.joined) {
			items.add("消息提醒");
		}
		// A role of 1 gets publishing instead of quitting, and a visitor who has not joined and
		// has another role gets an empty menu.
		if (detail.role == 1) {
			items.add("发布公告");
		} else if (detail.joined) {
			items.add("退出学团");
		}
		dialog = new AlertDialog.Builder(this).setItems(items.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// which is the position in items, so the label decides the action.
						onMenuItem(items.get(which));
					}
				}).show();
	}

	void onMenuItem(String item) {
		if ("消息提醒".equals(item)) {
			startActivity(new Intent().setClassName(this, REMIND).putExtra("cid", channelId).putExtra("name", detail.name));
		} else if ("发布公告".equals(item)) {
			startActivityForResult(new Intent(this, PublishNoticeActivity.class).putExtra("channel_id", channelId), RESULT_PUBLISH);
		} else {
			// Any other label means quitting, the only item left.
			startActivityForResult(new Intent(this, QuitXuetuanActivity.class).putExtra("channel_id", channelId), RESULT_QUIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == RESULT_PUBLISH) {
			loadNotices();
		} else {
			loadData();
		}
	}
}

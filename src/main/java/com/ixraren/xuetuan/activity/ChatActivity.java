/*
 * Shows one chat. onCreate reads the contact, builds the title (a group gets the entrance
 * control), loads up to PAGE_SIZE stored records, clears the unread count and may pull newer
 * records. Records sit in the inherited records map keyed by uuid and are always reloaded from
 * ChatDatabase, whether after a pull, a send result from ChatSendQueue or a "msg.changed"
 * broadcast. The send callback and the receiver registered in onCreate are removed in onDestroy
 * under the same cid. Pulls run on a new thread and hand back to the UI thread, where a finishing
 * screen is skipped.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.wenba.view.WenbaEntranceControlView;
import com.ixraren.wenba.view.WenbaEntranceView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ChatRecordAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.api.ApiKeys;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.im.ChatInputView;
import com.ixraren.xuetuan.im.ChatPullScheduler;
import com.ixraren.xuetuan.im.ChatSendQueue;
import com.ixraren.xuetuan.im.MessageApi;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.prefs.ConversationStore;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

/**
 * The chat with a contact (a person or a group): the stored records, the pull of newer ones,
 * sending text, emoji, big emoji, pictures and voice (BaseActivity's input host), reloaded when
 * ChatSendQueue reports, and the unread count of the session cleared while it is open. Opened with the extra "contact".
 */
public class ChatActivity extends BaseActivity implements ChatSendQueue.SendCallback {

	/**
	 * Records per query: loadRecords shows at most 50 stored ones, and pull asks for up to 50
	 * newer ones.
	 */
	private static final int PAGE_SIZE = 50;

	Contact contact;
	boolean isXuetuan;
	ChatInputView inputView;

	/**
	 * Listens for "msg.changed" and pulls only when the stored session of this cid exists and has
	 * a readState above 0; otherwise the broadcast leads to no request.
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ChatMessage session = ChatDatabase2.getInstance().getSessions().get(cid);
			if (session != null && session.readState > 0) {
				pull();
			}
		}
	};

	/** The chat of a session of the message list. */
	public static Intent createIntent(Context context, ChatMessage session) {
		// Sessions 2, 3 and 5 get fixed contacts from Contact. Any other id, say 7, looks the
		// sender up in ContactDao and, if none is stored, builds a Contact from the session's own
		// fields so the chat can still open.
		Contact contact;
		switch (session.sessionId) {
		case 2:
			contact = Contact.getCustomContactForChat();
			break;
		case 3:
			contact = Contact.getSystemContactForChat();
			break;
		case 5:
			contact = Contact.getJingxuanContactForChat(session);
			break;
		default:
			contact = ContactDao.getInstance().getContact(session.sender);
			if (contact == null) {
				contact = new Contact(session.receiver, session.sender, session.sendStatus);
				contact.photo = session.title;
				contact.chatType = session.category;
				contact.userType = session.chatType;
				contact.channel_type = session.contactType;
				contact.extra_info = session.contactId;
			}
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("contact", contact);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contact = getIntent().getParcelableExtra("contact");
		// Without the contact extra the screen closes at once, before any view is built or
		// anything is registered.
		if (contact == null) {
			finish();
			return;
		}
		cid = contact.cid;
		isXuetuan = contact.channel_type == Contact.CT_XUETUAN;
		// The input host's send type: 3 for a group channel, 0 otherwise.
		sendType = isXuetuan ? 3 : 0;
		setContentLayout(this, R.layout.activity_chat);
		TextView title = (TextView) findViewById(R.id.title);
		// A group hides the plain title and writes the name into the entrance control's title view
		// instead.
		if (isXuetuan) {
			title.setVisibility(View.GONE);
			title = showEntrance();
		}
		title.setText(contact.name);
		findViewById(R.id.back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listAdapter = new ChatRecordAdapter(this);
		listView.setAdapter(listAdapter);
		inputView = (ChatInputView) findViewById(R.id.chat_input);
		inputView.setChatInputListener(this);
		findViewById(R.id.chat_input_send).setOnClickListener(this);
		// Registered under cid so the send queue reports this chat's sends to onComplete and
		// onFailed; onDestroy removes it with the same cid.
		ChatSendQueue.getInstance(null, false).registerCallback(cid, this);
		TupoApp.broadcastManager.registerReceiver(msgReceiver, new IntentFilter("msg.changed"));
		// Stored records show first and the session is marked read; a pull follows only when
		// ChatPullScheduler returns true for this visit.
		loadRecords();
		clearUnread();
		if (ChatPullScheduler.getInstance().comeIntoChat(cid, isXuetuan)) {
			pull();
		}
	}

	/** A group's title opens and closes its entrances: 问吧 (the group's forum), 课表, 团名片. */
	private TextView showEntrance() {
		WenbaEntranceControlView control = (WenbaEntranceControlView) findViewById(R.id.chat_title_control);
		WenbaEntranceView entrance = (WenbaEntranceView) findViewById(R.id.chat_entrance);
		control.setVisibility(View.VISIBLE);
		// Control and entrance are linked both ways so the title can open and close the entrance
		// panel.
		control.setControlledView(entrance);
		entrance.setController(control);
		entrance.setClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsEvents.logEvent(ChatActivity.this, AnalyticsEvents.xueduanChatWenba);
				// Opened from the group's page, the contact has no group details; the poll stored them.
				Contact group = contact.extra_object != null ? contact : ContactDao.getInstance().getContact(cid);
				// The group's extra_object is cast to XuetuanContact to read its forum id.
				startActivity(IntentFactory.forumIntent(ChatActivity.this,
						String.valueOf(((Contact.XuetuanContact) group.extra_object).forum_id), 0));
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatActivity.this, ScheduleActivity.class));
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChatActivity.this, XuetuanDetailActivity.class).putExtra("channel_id", cid));
			}
		});
		return control.getTitleView();
	}

	@Override
	protected void onDestroy() {
		TupoApp.broadcastManager.unregisterReceiver(msgReceiver);
		ChatSendQueue.getInstance(null, false).unregisterCallback(cid);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finishPage();
		} else if (id == R.id.chat_input_send) {
			sendText(inputView.takeText());
		} else {
			super.onClick(v);
		}
	}

	/** Shows the newest stored records. */
	void loadRecords() {
		// The map is rebuilt each time, so the list matches the database exactly, and two rows
		// with one uuid keep only the later one.
		records.clear();
		for (ChatRecord r : ChatDatabase.getInstance().queryRecords(cid, 0, PAGE_SIZE)) {
			records.put(r.uuid, r);
		}
		listAdapter.setRecords(records, 0);
		listView.setSelection(records.size() - 1);
	}

	/** Pulls the records after the newest one pulled so far, then shows them. */
	void pull() {
		// The timestamp stored for this chat; 0 means none is stored yet, and then the last
		// argument is 0 instead of 1.
		final long t = SharedPrefs.getInstance().getLong(ApiKeys.chatTimestampKey(cid), 0L);
		new Thread() {
			@Override
			public void run() {
				MessageApi.fetchRecords(cid, t, PAGE_SIZE, 1, -1L, contact.channel_type, "", t == 0 ? 0 : 1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The thread may finish after the screen has closed; then nothing is
						// reloaded or cleared.
						if (!isFinishing()) {
							loadRecords();
							clearUnread();
						}
					}
				});
			}
		}.start();
	}

	/** The session is read: its count goes to 0 here and on the server. */
	void clearUnread() {
		// Local counts are zeroed first, then the server is told with no listener, so its reply is
		// not handled here. The "msg.changed" broadcast lets other listeners refresh, this
		// screen's receiver included.
		ChatDatabase2.getInstance().updateUnreadCount(cid, 0);
		ConversationStore.getInstance().setUnreadCount(cid, 0);
		RequestBuilder.create(0, ApiConfig.channelUrl, 2, null).setPriority(0)
				.send("action", "clear_unread", "cid", cid);
		TupoApp.broadcastManager.sendBroadcast(new Intent("msg.changed"));
	}

	@Override
	public void onUpdate(MessageApi.SendResult result) {
	}

	@Override
	public void onComplete(ChatRecord srcRecord, MessageApi.SendResult result) {
		// Success and failure both reload through the UI thread so the record shows its new send
		// state.
		reloadOnUiThread();
	}

	@Override
	public void onFailed(ChatRecord srcRecord, MessageApi.SendResult result) {
		reloadOnUiThread();
	}

	private void reloadOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					loadRecords();
				}
			}
		});
	}

	@Override
	public void onTextClick(ChatRecord record) {
		startActivity(new Intent(this, ChatShowBigTextActivity.class).putExtra("text", record.text));
	}

	@Override
	public void onRecordClick(ChatRecord record) {
		// Emoji records open full screen at their getBlodUrl address; every other kind is left to
		// the base class.
		if (record.msg_type == ChatRecord.MSG_TYPE_EMOJI) {
			startActivity(new Intent(this, ChatShowBigEmojiActivity.class).putExtra("url", record.getBlodUrl()));
		} else {
			super.onRecordClick(record);
		}
	}
}

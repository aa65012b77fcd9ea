/*
 * Runs background fetches of a conversation's records on a dedicated Looper thread, with at most
 * one task per conversation id. addToTask stores a Notice in taskMap and posts the id.
 * handleMessage marks the task running, fetches records and marks it finished. comeIntoChat
 * cancels a waiting task or reports that one is still running. The taskMap lock guards every state
 * change.
 */
package com.ixraren.xuetuan.im;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.base.storage.prefs.SharedPrefs;
import com.base.util.Logger;
import com.ixraren.xuetuan.api.ApiKeys;
import com.ixraren.xuetuan.bean.Notice;
import com.ixraren.xuetuan.db.ChatDatabase;

import java.util.HashMap;

/**
 * 用于拉取Task的任务列表，处理一个会话的新消息
 */
public class ChatPullScheduler implements Handler.Callback, Runnable {

	private static final int MSG_PULL = 1;
	private static final int STATE_WAITING = 1;
	private static final int INITIAL_PAGE_SIZE = 50;
	private static final int BATCH_PAGE_SIZE = 100;
	private Handler handler;

	/**
	 * Keyed by conversation id. Each Notice's content holds the id, count the channel type, unread
	 * the unread count and type the state (1 waiting, 2 running, 3 finished, per the log text).
	 * Finished tasks stay in the map until they are added again.
	 */
	private HashMap<String, Notice> taskMap = new HashMap<String, Notice>();

	private volatile boolean ready;

	private static volatile ChatPullScheduler instance = null;

	private ChatPullScheduler() {
		// The handler only exists once this thread has prepared its Looper, so wait for it.
		new Thread(this).start();
		// ready is volatile, so this spin ends once run() has assigned the handler.
		while (!ready) {
			Thread.yield();
		}
	}

	public static ChatPullScheduler getInstance() {
		if (instance == null) {
			synchronized (ChatPullScheduler.class) {
				if (instance == null) {
					instance = new ChatPullScheduler();
				}
			}
		}
		return instance;
	}

	public void addToTask(String cid, int unread_count, long t, int channel_type) {
		if (!ready) {
			return;
		}
		if (!ChatDatabase.getInstance().createTable(cid)) {
			Logger.error("addToTask cid = " + cid + "，新建数据表失败，返回");
		}

		synchronized (taskMap) {
			Logger.debug("==============================");
			Logger.debug("addToTask cid = " + cid + ", unread_count = " + unread_count + ", t = " + t + ", channel_type = " + channel_type);

			// A new or finished task is filled in and posted. A waiting or running one is left
			// alone, so repeated calls for one id give one pull at a time.
			Notice pullTask = taskMap.get(cid);
			if (pullTask == null) {
				Logger.debug("任务不存在，新建任务`");
				pullTask = new Notice();
				pullTask.time = t;
				pullTask.content = cid;
				pullTask.count = channel_type;
				pullTask.unread = unread_count;
				pullTask.type = STATE_WAITING;

				taskMap.put(cid, pullTask);

			} else {
				switch (pullTask.type) {
					case 3:
						Logger.debug("任务已经存在，状态是已经执行完，此时重置任务数据，发送任务，等待执行");
						pullTask.time = t;
						pullTask.content = cid;
						pullTask.count = channel_type;
						pullTask.unread = unread_count;
						pullTask.type = STATE_WAITING;
						break;
					default:
						Logger.debug("return 任务已经存在，状态是等待执行或者正在执行，直接返回");
						return;
				}
			}

			Message msg = handler.obtainMessage(MSG_PULL);
			msg.obj = pullTask.content;

			// Posting at the front means the most recently added conversation is pulled before
			// ones already waiting.
			handler.sendMessageAtFrontOfQueue(msg);
		}
	}

	public boolean comeIntoChat(String cid, boolean isXuetuan) {
		boolean chatRefresh = true;
		if (!ready) {
			return chatRefresh;
		}

		Logger.debug("==============================");
		Logger.debug("comeIntoChat cid = " + cid + ", isXuetuan = " + isXuetuan);

		synchronized (taskMap) {
			Notice pullTask = taskMap.get(cid);
			if (pullTask == null) {
				Logger.debug("pullTask == null 没有在任务列表中，可以直接执行chat轮询");
				chatRefresh = true;
			} else {
				switch (pullTask.type) {
					case STATE_WAITING:
						Logger.debug("存在任务列表中，状态是等待执行，先移除任务，然后可以直接执行chat轮询");
						// removeMessages matches obj by reference, so the same content string
						// stored in msg.obj is needed here. Dropping the entry lets a later
						// addToTask start fresh.
						handler.removeMessages(MSG_PULL, pullTask.content);
						taskMap.remove(cid);
						chatRefresh = true;
						break;
					case 2:
						Logger.debug("存在任务列表中，状态是正在执行，等待执行完毕，然后执行chat轮询");
						// false tells the caller to hold its own refresh until this running pull
						// finishes.
						chatRefresh = false;
						break;
					case 3:
						Logger.debug("存在任务列表中，状态已经执行完毕，可以直接执行chat轮询");
						chatRefresh = true;
						break;
					default:
						break;
				}
			}
		}

		return chatRefresh;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PULL:
				String cid = (String) msg.obj;
				Notice pullTask;
				synchronized (taskMap) {
					pullTask = taskMap.get(cid);
					if (pullTask != null) {
						// Only the state change is locked; the network fetch below runs outside
						// the lock, so the other methods are not blocked.
						pullTask.type = 2;
					}
				}
				if (pullTask != null) {

					long kTimestamp = SharedPrefs.getInstance().getLong(ApiKeys.chatTimestampKey(pullTask.content), 0L);
					// Over 100 unread or no stored timestamp goes to loadHistory (50 records),
					// otherwise to loadLatest (100). E.g. unread 120 with timestamp 5000 goes to
					// history, unread 30 with 0 to history, and unread 30 with 5000 to latest.
					if (pullTask.unread > BATCH_PAGE_SIZE) {
						loadHistory(pullTask, kTimestamp);
					} else if (kTimestamp == 0) {
						loadHistory(pullTask, kTimestamp);
					} else {
						loadLatest(pullTask, kTimestamp);
					}
				}
				break;
		}
		return true;
	}

	private void loadHistory(Notice pullTask, long kTimestamp) {
		if (MessageApi.fetchRecords(pullTask.content, kTimestamp, INITIAL_PAGE_SIZE,
				1, -1L, pullTask.count, "", 0) == null) {
			synchronized (taskMap) {
				pullTask.type = 3;
			}
			Logger.debug("records == null return 获取数据失败");
			return;
		}

		synchronized (taskMap) {
			pullTask.type = 3;
		}
	}

	private void loadLatest(Notice pullTask, long kTimestamp) {
		MessageApi.fetchRecords(pullTask.content, kTimestamp, BATCH_PAGE_SIZE,
				1, -1L, pullTask.count, "", 1);
		synchronized (taskMap) {
			pullTask.type = 3;
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		// The Handler binds to this thread's Looper, so handleMessage always runs here.
		handler = new Handler(this);
		ready = true;
		Looper.loop();
	}
}

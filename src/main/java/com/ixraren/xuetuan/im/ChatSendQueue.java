/*
 * Sends queued chat messages one at a time on a single worker thread. run() takes ChatListItems
 * from a PriorityBlockingQueue, and buildRequest picks the endpoint and MessageApi call by message
 * type. The outcome is written to ChatDatabase and reported to the SendCallback registered under
 * the item's key. The sortOrder helpers move pending items between bands 10,000,000 wide. stop()
 * ends the thread at once when nothing is queued and otherwise after the queue drains; getInstance
 * cancels that request and restarts a terminated thread.
 */
package com.ixraren.xuetuan.im;

import android.text.TextUtils;

import com.base.util.BlobNames;
import com.base.util.Logger;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatListItem;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.db.ChatDatabase;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONObject;

/**
 * 用于加载聊天消息，发图片消息，发文字消息
 */
public class ChatSendQueue implements Runnable {

	private static volatile ChatSendQueue instance = null;

	/**
	 * Keys match ChatListItem.key. The map is synchronized because the worker reads it while
	 * callers register and remove.
	 */
	private Map<String, SendCallback> callbacks = Collections.synchronizedMap(new HashMap<String, SendCallback>());
	private PriorityBlockingQueue<ChatListItem> sendQueue = new PriorityBlockingQueue<ChatListItem>();
	private Thread sendThread;
	private int sequence = 0;
	private boolean stopping = false;

	private ChatSendQueue() {
		startThread();
	}

	public static ChatSendQueue getInstance(String uuid, boolean append) {
		if (instance == null) {
			synchronized (ChatSendQueue.class) {
				if (instance == null) {
					instance = new ChatSendQueue();
				}// end if
			}// end sync
		} else {
			if (instance.sendThread.getState().equals(Thread.State.TERMINATED)) {
				instance.startThread();
			}// end if
			
			if (append){
				prioritizeChat(uuid);
			}

		}// end if

		// Resetting stopping cancels a pending stop(), so the worker keeps running after the queue
		// empties.
		instance.stopping = false;
		return instance;
	}// end getInstance()

	private void startThread() {
		sendThread = new Thread(this);
		sendThread.start();
	}

	private static void prioritizeChat(String uuid) {
		// 标识为急切的优先级，线程完成之后尽快返回,所有优先级都增加1kw，当前的会话再减去1kw;
		List<ChatListItem> items = new ArrayList<ChatListItem>();
		// Draining and re-adding makes the new sortOrder values count, since the queue places an
		// element when it is inserted. E.g. the current chat at 25,000,003 becomes 15,000,003,
		// another at 3 becomes 10,000,003, and another at 20,000,007 stays.
		ChatSendQueue.instance.sendQueue.drainTo(items);
		for (ChatListItem lItem : items) {
			if (lItem.key.equals(uuid)) {

				if (lItem.sortOrder > 20000000) {
					lItem.sortOrder -= 10000000;
				} else {
					lItem.sortOrder = lItem.sortOrder;
				}// end if

			} else {
				if (lItem.sortOrder < 20000000) {
					lItem.sortOrder += 10000000;
				} else {
					lItem.sortOrder = lItem.sortOrder;
				}// end if
			}// end if
		}
		ChatSendQueue.instance.sendQueue.addAll(items);
	}// end prioritize()

	public void rebalancePriorities(String uuid) {
		List<ChatListItem> items = new ArrayList<ChatListItem>();
		ChatSendQueue.instance.sendQueue.drainTo(items);
		for (ChatListItem lItem : items) {
			// Pulls every item into the 10,000,000 to 20,000,000 range: 25,000,000 becomes
			// 15,000,000, 4 becomes 10,000,004, and values inside the range stay.
			if (lItem.sortOrder > 20000000) {
				lItem.sortOrder -= 10000000;
			} else if (lItem.sortOrder < 10000000) {
				lItem.sortOrder += 10000000;
			}// end if
		}// end for
		ChatSendQueue.instance.sendQueue.addAll(items);
	}// end rebalance()

	public void boostChat(String uuid) {
		List<ChatListItem> items = new ArrayList<ChatListItem>();
		ChatSendQueue.instance.sendQueue.drainTo(items);
		for (ChatListItem lItem : items) {
			if (lItem.key.equals(uuid)) {

				// Lifts this chat's items to at least 20,000,000: 5 becomes 20,000,005 and
				// 12,000,000 becomes 22,000,000.
				if (lItem.sortOrder < 10000000) {
					lItem.sortOrder += 20000000;
				} else if (lItem.sortOrder < 20000000) {
					lItem.sortOrder += 10000000;
				} else {
					lItem.sortOrder += 0;
				}// end if

			}// end if
		}// end for
		ChatSendQueue.instance.sendQueue.addAll(items);
	}// end boostChat()

	public void demoteChat(String uuid) {
		List<ChatListItem> items = new ArrayList<ChatListItem>();
		ChatSendQueue.instance.sendQueue.drainTo(items);
		for (ChatListItem lItem : items) {
			if (lItem.key.equals(uuid)) {

				// 25,000,000 and 15,000,000 both become 5,000,000; exactly 20,000,000 takes the
				// second branch and becomes 10,000,000.
				if (lItem.sortOrder > 20000000) {
					lItem.sortOrder -= 20000000;
				} else if (lItem.sortOrder > 10000000) {
					lItem.sortOrder -= 10000000;
				} else {
					lItem.sortOrder -= 0;
				}// end if

			}// end if
		}// end for
		ChatSendQueue.instance.sendQueue.addAll(items);
	}// end demoteChat()

	public boolean isQueued(String uuid) {
		if (!TextUtils.isEmpty(uuid)) {
			// Matches the record's uuid, not the item key, without removing anything.
			for (ChatListItem item : ChatSendQueue.instance.sendQueue) {
				if (uuid.equals(item.record.uuid)) {
					return true;
				}// end if
			}// end forloop
		}// end if
		return false;
	}

	public void enqueue(ChatListItem lItem) {
		if (!instance.sendThread.isAlive()) {
			startThread();
		}// end if
		// Adding the running sequence gives items with the same base order distinct values in
		// enqueue order, e.g. base 10,000,000 as the sixth item becomes 10,000,005.
		lItem.sortOrder = lItem.sortOrder + instance.sequence++;
		instance.sendQueue.put(lItem);
	}// end enqueue()

	public void registerCallback(String key, SendCallback callback) {
		callbacks.put(key, callback);
	}

	public void clearCallbacks() {
		callbacks.clear();
	}

	public void unregisterCallback(String key) {
		callbacks.remove(key);
	}

	@Override
	public void run() {
		while (true) {
			ChatListItem lItem = null;
			try {
				// take() blocks while the queue is empty; an interrupt such as stop() sends ends
				// the thread.
				lItem = sendQueue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			try {
				MessageApi.SendResult result = buildRequest(lItem);
				SendCallback callback = callbacks.get(lItem.key);

				// ---更新聊天记录状态---
				if (result.status == 3) {
					
					// Status 3 stores blob data, timestamp and msgId on the record found by key
					// and local timestamp, then calls onUpdate and onComplete. Status 2 stores
					// only the status and calls onFailed. Any other status changes nothing.
					ChatDatabase.getInstance().updateSendResult(lItem.key,
							lItem.record.local_timestamp,
							result.status,
							result.blobId,
							result.blobURL,
							result.timestamp,
							result.msgId);
					

					if (callback != null) {
						callback.onUpdate(result);
						callback.onComplete(lItem.record, result);
					}
				} else if (result.status == 2) {

					
					ChatDatabase.getInstance().updateStatus(lItem.key, lItem.record.local_timestamp, result.status);
					if (callback != null) {
						callback.onUpdate(result);
						callback.onFailed(lItem.record, result);
					}
				}

				// A stop requested while items were pending takes effect only once the queue is
				// empty, and the callbacks are dropped on the way out.
				if (stopping) {
					if (instance.sendQueue.isEmpty()) {
						Logger.info("send thread close");
						clearCallbacks();
						break;
					}
				}
				// ---end if---
			} catch (Exception e) {
				e.printStackTrace();
				AnalyticsEvents.reportSendMessageRepeat("send_exception:"+e.getClass().getSimpleName());
				try {
					// Any exception, including a null result from a msg_type not handled in
					// buildRequest, marks the record with status 2, the failed value.
					ChatDatabase.getInstance().updateStatus(lItem.key, lItem.record.local_timestamp, 2);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Logger.error("send failed");
			}

		}// end while
	}

	private MessageApi.SendResult buildRequest(ChatListItem item) {

		String urlPath = ApiConfig.chatUrl;
		// Item types 3 and 4 go to the xuetuan send URL, all others to the chat URL.
		switch (item.type) {
			case 3:
			case 4:
				urlPath = ApiConfig.xuetuanChatSendUrl;
				break;

			default:
		}

		ChatRecord cr = item.record;
		MessageApi.SendResult res = null;
		switch (cr.msg_type) {
			case 1:
				// If local_info cannot be parsed, qid stays "0", receiverIds stays empty and the
				// text is still sent.
				String qid = "0";
				String receiverIds = "";
				try {
					JSONObject jsonObject = new JSONObject(cr.local_info);
					qid = jsonObject.getString("qid");
					receiverIds = jsonObject.getString("receiver_ids");
				} catch (Exception e) {
					e.printStackTrace();
				}
				res = MessageApi.sendText(urlPath, item.key, String.valueOf(item.unreadCount), cr.local_timestamp,cr.text, qid,receiverIds,item.position);

				break;

			case 2:
				String localPathImg = BlobNames.getImagePath(String.valueOf(cr.local_timestamp), cr.blob_name);
				res = MessageApi.sendImage(urlPath, item.key, String.valueOf(item.unreadCount), cr.blob_name, localPathImg, cr.local_timestamp, item.position);
				break;
			case 3:
				try {
					// The one-second pause runs on the worker thread, so it delays every later
					// send too.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String localPathAudio = BlobNames.getAudioPath(String.valueOf(cr.local_timestamp), cr.blob_name);
				res = MessageApi.sendAudio(urlPath, item.key, String.valueOf(item.unreadCount), cr.audio_length, localPathAudio, cr.local_timestamp, item.position);
				break;
			case 6:
				String blob_id = "";
				String blob_url = "";
				try {
					JSONObject jsonObject = new JSONObject(cr.local_info);
					blob_id = jsonObject.getString("blob_id");
					blob_url = jsonObject.getString("blob_url");
				} catch (Exception e) {
					e.printStackTrace();
				}

				res = MessageApi.sendReply(urlPath, item.key, cr.text, blob_id, blob_url, cr.local_timestamp, item.position);
				break;
		}

		return res;
	}

	public void stop() {
		// With items queued, only the flag is set, and run() exits after sending the rest.
		if (instance.sendQueue.size() == 0) {
			instance.sendThread.interrupt();
		}// end if

		instance.stopping = true;
	}// end stop()

	public interface SendCallback {
		 void onUpdate(MessageApi.SendResult result);
		 void onComplete(ChatRecord srcRecord, MessageApi.SendResult result);
		 void onFailed(ChatRecord srcRecord, MessageApi.SendResult result);
	}

}

/*
 * Routes broadcasts for the message tab by action. It can reload sessions and post message 1 to
 * the fragment's handler, clear all messages in the background, or pause or resume adapter
 * notifications while a red dot is dragged. It can also update one session from a new chat record.
 */
package com.ixraren.xuetuan.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.xuetuan.bean.ChatRecord;

class MsgChangeReceiver extends BroadcastReceiver {

	public MsgChangeReceiver(MsgTabFragment msgTabFragment) {
		this.fragment = msgTabFragment;
	}
	
	final MsgTabFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action must be non-null here, since equals is called on it directly.
		if (action.equals("msg.changed")) {
			fragment.reloadSessions();
			fragment.handler.sendEmptyMessage(1);
		} else if (action.equals("msg.clear.all")) {
			new ClearAllThread(this).start();
		} else if ("drag_red_dot_start".equals(action)){
			// Notifications stay off until the matching end broadcast arrives.
			fragment.adapter.setNotifyEnabled(false);
		} else if ("drag_red_dot_end".equals(action)){
			fragment.adapter.setNotifyEnabled(true);
		} else if ("com.ixraren.xuetuan.RECEIVE_NEW_CHAT".equals(action)) {
			// a new chat record arrived; update the matching session
			ChatRecord record = (ChatRecord) intent
					.getSerializableExtra("chatrecord");
			String cid = intent.getStringExtra("cid");
			fragment.updateSession(record, cid);
		}
	}
}

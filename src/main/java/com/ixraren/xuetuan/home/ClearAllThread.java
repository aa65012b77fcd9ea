/*
 * Clears all stored chat messages on a separate thread, so the broadcast that starts it does not
 * wait on the database.
 */
package com.ixraren.xuetuan.home;

import com.ixraren.xuetuan.db.ChatDatabase2;

class ClearAllThread extends Thread {
	
	final MsgChangeReceiver receiver;

	ClearAllThread(MsgChangeReceiver pReceiver) {
		this.receiver = pReceiver;
	}

	@Override
	public void run() {
		ChatDatabase2.getInstance().clearAllMessages();
	}
}

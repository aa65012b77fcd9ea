/*
 * Keeps all contacts in one static map shared by two adapters, one for the main list and one for
 * search results. onCreate queues messages 0 and 1 on ContactSearchHandler, search edits queue 2
 * and contact taps queue 3. A "contact.changed" broadcast reaches ContactChangedReceiver while the
 * activity lives. share_code from the intent chooses the mode: 0 opens chats, any other value
 * chooses the listener the share confirm dialog runs. Replies to request ids 1 and 2 remove the
 * contact and its session; any other successful id is treated as a finished share.
 */
package com.ixraren.xuetuan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ContactAdapter2;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.util.PopupUtil;

import java.util.HashMap;

/**
 * The contacts (persons and groups from ContactDao, in A-Z sections), with search. A tap opens
 * the chat, a long press offers to delete the person or quit the group. Opened by
 * IntentFactory.createShareIntent it picks whom to share with instead: a tap asks, sends the
 * share (ApiConfig.shareUrl) and then returns 200, or 202 after opening that chat.
 */
public class TabHostContactActivity extends com.ixraren.xuetuan.base.BaseActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Static, so every instance of this screen and both adapters see the same map. loadContacts
	 * clears and refills it.
	 */
	static HashMap<String, Contact> contacts = new HashMap<String, Contact>();

	/**
	 * True between onPause and onResume.
	 */
	boolean isPaused;
	ContactAdapter2 contactAdapter;
	ContactAdapter2 searchAdapter;
	View contactListView;
	EditText searchEdit;
	/**
	 * In share mode both cid and currentCid take the tapped contact; a long press sets only
	 * currentCid, which a successful request 1 or 2 deletes.
	 */
	String cid;
	String currentCid;
	Contact currentContact;
	PopupWindow popupWindow;
	Dialog confirmDialog;
	boolean isChannel;
	String channelId;
	int personIds;
	private int shareCode;
	private String[] shareItems;
	private final Handler handler = new ContactSearchHandler(this);
	private final ContactChangedReceiver receiver = new ContactChangedReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_tabhost_contact);
		shareCode = getIntent().getIntExtra("share_code", 0);
		shareItems = getIntent().getStringArrayExtra("share_items");
		findViewById(R.id.back).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search);
		searchEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
		// The main adapter gets true as its third argument only in share mode; the search adapter
		// always gets true.
		contactAdapter = new ContactAdapter2(this, contacts, shareCode != 0);
		searchAdapter = new ContactAdapter2(this, contacts, true);
		ListView list = (ListView) findViewById(R.id.contact_list);
		list.setAdapter(contactAdapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		contactListView = list;
		ListView search = (ListView) findViewById(R.id.search_list);
		search.setAdapter(searchAdapter);
		search.setOnItemClickListener(this);
		// Registered for the activity's whole lifetime; onDestroy unregisters it.
		TupoApp.broadcastManager.registerReceiver(receiver, new IntentFilter("contact.changed"));
		// Both messages are queued on the same handler and handled in the order sent.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TupoApp.broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void finishPage() {
		super.finishPage();
	}

	/**
	 * Every open instance sees the refill, because the map is static.
	 */
	void loadContacts() {
		contacts.clear();
		contacts.putAll(ContactDao.getInstance().getContacts());
	}

	void showContacts() {
		contactAdapter.refreshItems(false);
		searchAdapter.refreshItems(false);
	}

	void onSearchTextChanged() {
		// Search filtering goes through handler message 2 instead of running here on each
		// keystroke.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// 201 marks leaving by the back button, apart from the 200 and 202 results used after
			// a share.
			setResult(201);
			finishPage();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists hold ContactListItem rows; rows whose contact is null are ignored.
		Contact contact = ((ContactAdapter2.ContactListItem) parent.getAdapter().getItem(position)).contact;
		if (contact == null) {
			return;
		}
		// Message 3 is sent for every contact tap, in either mode.
		handler.sendEmptyMessage(3);
		if (shareCode == 0) {
			startActivity(new Intent(this, ChatActivity.class).putExtra("contact", contact));
			return;
		}
		cid = contact.cid;
		currentCid = contact.cid;
		currentContact = contact;
		// The shared item is shareItems[3]. With fewer than four entries, or no array, "" is used.
		String item = shareItems != null && shareItems.length > 3 ? shareItems[3] : "";
		View.OnClickListener send;
		// 9 and 10 share one listener, which gets true only for 9. The name card listener also
		// gets the contact's cid, and any code not listed is sent through the text listener.
		switch (shareCode) {
		case 2:
			send = new ShareTribePostClickListener(this, item);
			break;
		case 3:
			send = new SharePictureClickListener(this, item);
			break;
		case 4:
			send = new ShareCourseCardClickListener(this, item);
			break;
		case 5:
			send = new ShareXuetuanCardClickListener(this, item);
			break;
		case 7:
			send = new ShareNameCardClickListener(this, item, contact.cid);
			break;
		case 9:
		case 10:
			send = new ShareForumClickListener(this, shareCode == 9);
			break;
		default:
			send = new ShareTextClickListener(this, item);
			break;
		}
		// This is the dialog field that DialogCloseListener and ChatOpenClickListener dismiss.
		dialog = PopupUtil.showConfirmDialog(this, getString(R.string.contact_share_confirm, contact.name), send,
				new DialogCloseListener(), R.layout.dialog_query_join_xuetuan);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = ((ContactAdapter2.ContactListItem) parent.getAdapter().getItem(position)).contact;
		// A long press in share mode, or on a row without a contact, is not consumed.
		if (contact == null || shareCode != 0) {
			return false;
		}
		// Stored for the confirm step; currentCid is also what a successful request 1 or 2
		// deletes.
		isChannel = contact.channel_type == Contact.CT_XUETUAN;
		channelId = contact.cid;
		personIds = contact.pid;
		currentCid = contact.cid;
		confirmDialog = PopupUtil.showConfirmDialog(this, getString(R.string.contact_delete_confirm, contact.name),
				new ContactInviteClickListener(this), new DialogCloseListener(), R.layout.dialog_query_join_xuetuan);
		return true;
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Failed replies change nothing and show no message here.
		if (event.response.code != 0) {
			return;
		}
		switch (event.requestId) {
		case 1:
		case 2:
			// The person or group is gone: its contact and its session too.
			ContactDao.getInstance().deleteContact(currentCid);
			// Removing the session as well keeps a deleted contact out of the message list, and
			// "msg.changed" announces the change.
			ChatDatabase2.getInstance().deleteSession(currentCid);
			TupoApp.broadcastManager.sendBroadcast(new Intent("msg.changed"));
			// Reloading from ContactDao and redrawing both adapters drops the removed row.
			loadContacts();
			showContacts();
			break;
		default:
			// A share was sent: stay (200) or go to that chat (202).
			dialog = PopupUtil.showConfirmDialog(this, getString(R.string.contact_share_done),
					new ChatOpenClickListener(), new ContactConfirmClickListener(this),
					R.layout.dialog_query_join_xuetuan);
			break;
		}
	}

	/** Closes the open dialogs. */
	class DialogCloseListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Either dialog may be null. Each one that is set gets dismissed.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
		}
	}

	/** After a share: opens the chat it went to and returns 202. */
	class ChatOpenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reached only from the share-done dialog, which was stored in dialog.
			dialog.dismiss();
			startActivity(new Intent(TabHostContactActivity.this, ChatActivity.class)
					.putExtra("contact", currentContact));
			// The result is set before finishing, so the opener receives 202.
			setResult(202);
			finishPage();
		}
	}
}

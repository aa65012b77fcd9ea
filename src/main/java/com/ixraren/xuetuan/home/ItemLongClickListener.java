/*
 * Shows a two-button delete/stick popup when a message list item is long-pressed. It builds both
 * listeners for that item's message and keeps the popup on the fragment so either listener can
 * dismiss it.
 */
package com.ixraren.xuetuan.home;

import android.view.LayoutInflater;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.MessageListAdapter;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.util.PopupUtil;

class ItemLongClickListener implements View.OnLongClickListener {
	
	final MsgTabFragment fragment;
	
	public ItemLongClickListener(MsgTabFragment msgTabFragment) {
		this.fragment = msgTabFragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// The pressed view's tag must be a MessageListAdapter.ViewHolder; its bean is the item's
		// message.
		MessageListAdapter.ViewHolder holder = (MessageListAdapter.ViewHolder) v.getTag();
		ChatMessage msg = holder.bean;
		// With appType 2, weike messages get no popup, and returning true still consumes the
		// press.
		if (TupoApp.appType == 2 && msg.isWeikeMessage()) {
			return true;
		}

		fragment.popupWindow = PopupUtil.showTwoButtonPopup(
				LayoutInflater.from(fragment.getContext()),
				v,
				R.string.popup_delete,
				msg.timestamp > 90000000000000000L ? R.string.popup_stick_cancel
						: R.string.popup_stick,
				new DeleteClickListener2(this, msg),
				new StickClickListener(this, msg),
				173, 40);

		v.requestFocus();

		return true;
	}
}

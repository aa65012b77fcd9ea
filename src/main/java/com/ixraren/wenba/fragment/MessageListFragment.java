/*
 * Supplies a list fragment for tab type 0: notify endpoint, NotifyPage parsing with the unread
 * header, and topic or reply detail chosen per item.
 */
package com.ixraren.wenba.fragment;

import android.os.Bundle;

public class MessageListFragment extends WenbaListFragment {
	public static MessageListFragment newInstance(int type) {
		MessageListFragment frag = new MessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", type);
		frag.setArguments(bundle);
		frag.setType(type);
		return frag;
	}

	@Override
	public int getTabType() {
		return 0;
	}
}

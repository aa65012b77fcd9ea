/*
 * Supplies a list fragment for tab type 2, which the base class maps to the user-answer endpoint,
 * AnswerPage parsing and reply-detail taps.
 */
package com.ixraren.wenba.fragment;

import android.os.Bundle;

public class ReplyListFragment extends WenbaListFragment {
	public static ReplyListFragment newInstance(int type) {
		ReplyListFragment frag = new ReplyListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", type);
		frag.setArguments(bundle);
		frag.setType(type);
		return frag;
	}

	@Override
	public int getTabType() {
		return 2;
	}
}

/*
 * Supplies a list fragment for tab type 1, which the base class maps to the user-topic endpoint,
 * HotTopicPage parsing and topic-detail taps.
 */
package com.ixraren.wenba.fragment;

import android.os.Bundle;

public class AnswerListFragment extends WenbaListFragment {
	public static AnswerListFragment newInstance(int type) {
		AnswerListFragment frag = new AnswerListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", type);
		frag.setArguments(bundle);
		frag.setType(type);
		return frag;
	}

	@Override
	public int getTabType() {
		return 1;
	}
}

/*
 * Supplies a list fragment for tab type 3, which the base class maps to the follow endpoint,
 * TopicPage parsing and topic-detail taps.
 */
package com.ixraren.wenba.fragment;

import android.os.Bundle;

public class TopicListFragment extends WenbaListFragment {
	public static TopicListFragment newInstance(int type) {
		TopicListFragment frag = new TopicListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", type);
		frag.setArguments(bundle);
		frag.setType(type);
		return frag;
	}

	@Override
	public int getTabType() {
		return 3;
	}
}

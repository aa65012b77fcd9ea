/*
 * Click handler that always shows a fixed toast message, whatever view is tapped.
 */
package com.ixraren.xuetuan.widget.home;

import android.view.View;

import com.ixraren.xuetuan.util.ToastUtil;

class MoreClickListener implements View.OnClickListener {
	final HomeListMoreView view;

	MoreClickListener(HomeListMoreView moreView) {
		view = moreView;
	}

	@Override
	public void onClick(View view) {
		ToastUtil.showToast("没有更多了");
	}
}

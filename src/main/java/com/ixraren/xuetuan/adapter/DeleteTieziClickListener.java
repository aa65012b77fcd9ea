/*
 * On click, a logged-in user gets a confirmation dialog for deleting the item's post; a user who
 * is not logged in is sent to the login screen instead.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.feed.UserItem;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.PopupUtil;

class DeleteTieziClickListener implements android.view.View.OnClickListener {

	DeleteTieziClickListener(TieziAdapter adapter, UserItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		if (TupoApp.account.isLoggedIn()) {
			// The post id is kept on the adapter because the dialog receives the adapter's own
			// confirm and cancel listeners, not listeners tied to this item. The dialog itself is
			// stored there too.
			adapter.pendingTieziId = item.tieziId;
			adapter.dialog = PopupUtil.showConfirmDialog(adapter.context,
					"确定删除该帖子么？", adapter.confirmListener,
					adapter.cancelListener,
					R.layout.dialog_query_join_xuetuan);
		} else {
			adapter.context.startActivity(IntentFactory.createLoginIntent(
					adapter.context, "部落"));
		}
	}

	private final UserItem item;
	final TieziAdapter adapter;
}

/*
 * Starts a reply to one floor when a logged-in user taps its reply button. A guest is sent to the
 * login screen.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ResourceUtil;

/*
 * 点击回复
 */
class TieziReplyClickListener implements View.OnClickListener{

	final TieziDetailActivity activity;

	TieziReplyClickListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TupoApp.account.isLoggedIn()) {
			activity.commentEdit.requestFocus();
			
			// The view tag has the form "id&floor". For example, "123&5" sets replyId to 123 and
			// fills the box with "回复5楼:" followed by the blank string, with the cursor moved to
			// the end.
			String tag = v.getTag().toString();
			String floorNum[] = tag.split("&");
			activity.replyId = floorNum[0];
			activity.commentEdit.setText("回复" + floorNum[1] + "楼:" + ResourceUtil.getString(R.string.blank));
			activity.commentEdit.setSelection(activity.commentEdit.getText().length());
			// 弹出键盘
			activity.showKeyboard();
			activity.bottomPanel.setVisibility(View.GONE);
			// The list scrolls to the floor number plus 1, so floor 5 selects row 6.
			activity.listView.getRefreshableView().setSelection(Integer.valueOf(floorNum[1]) + 1);
			
		} else {
			activity.startActivity(IntentFactory.createLoginIntent(activity, "帖子"));
		}
	}
}

/*
 * Opens a confirmation dialog for reporting the post, with activity.reportListener on its confirm
 * button. The dialog is stored in activity.dialog, and the menu popup is dismissed if it is open.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.util.DialogHelper;

/*
 * 举报帖子
 */
class TieziReportClickListener implements View.OnClickListener{
	final TieziDetailActivity activity;

	TieziReportClickListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 弹出Dialog
		activity.dialog = DialogHelper.getInstance().showDefaultDialog(activity,
				"向示例管管举报这篇帖子?", "", "举报",
				"取消", activity.reportListener, null);
		if(activity.menuPopup!=null)
			activity.menuPopup.dismiss();
	}
}

/*
 * Opens a user's detail page, choosing the student screen for role 1 and the teacher screen for
 * any other non-zero role.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.activity.StudentDetailActivity;
import com.ixraren.xuetuan.activity.TeacherDetailActivity;
import com.ixraren.xuetuan.bean.feed.UserItem;

class UserDetailClickListener implements android.view.View.OnClickListener {

	UserDetailClickListener(TieziAdapter adapter, UserItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		// An empty user id or a role of 0 makes the click do nothing.
		if (!TextUtils.isEmpty(item.userId) && item.role != 0) {
			// Example: role 1 opens StudentDetailActivity, while role 2 opens
			// TeacherDetailActivity; the user id and nickname go along as extras.
			Intent intent = new Intent(
					adapter.context,
					item.role != 1 ? TeacherDetailActivity.class
							: StudentDetailActivity.class);
			intent.putExtra("user_id", item.userId);
			intent.putExtra("nick_name", item.nickName);
			adapter.context.startActivity(intent);
		}
	}

	private final UserItem item;
	final TieziAdapter adapter;
}

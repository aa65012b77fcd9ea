/*
 * Opens the user page of the first admin of the Forum held in the head view's DataWrapper tag; the
 * head view attaches this listener only when that admin list is non-empty.
 */
package com.ixraren.wenba.view;

import android.view.View;

import com.base.adapter.DataWrapper;
import com.ixraren.wenba.model.Forum;
import com.ixraren.wenba.model.User;
import com.ixraren.xuetuan.util.UserPageUtil;

class HeadClickListener implements View.OnClickListener {
	final WenbaMainHeadView head;

	HeadClickListener(WenbaMainHeadView head) {
		super();
		this.head = head;
	}

	@Override
	public void onClick(View v) {
		// Opens the first admin's home.
		User admin = ((Forum) ((DataWrapper) head.getTag()).data).admins.get(0);
		UserPageUtil.openUserPage(head.context, admin.userType, admin.id, admin.name);
	}
}

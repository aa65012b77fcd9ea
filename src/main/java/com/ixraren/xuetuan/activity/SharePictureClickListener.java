/*
 * Shares a picture to a private chat by its URL. A tap sends share_type picture, the pictureUrl
 * given at construction and the activity's cid with request code 7, then dismisses the dialog if
 * one is open.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

/*
 * 分享图片到私信
 */
class SharePictureClickListener implements View.OnClickListener{
	final TabHostContactActivity activity;

	private final String pictureUrl;
	SharePictureClickListener(TabHostContactActivity activity, String pictureUrl) {
		this.activity = activity;
		this.pictureUrl = pictureUrl;
	}

	@Override
	public void onClick(View v) {
		// 分享到私信
		RequestBuilder.create(7, ApiConfig.shareUrl, 2, activity)
		.send("share_type", "picture", "picture_url", pictureUrl, "cid", activity.cid);
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}

/*
 * Sends the stored text to a private chat. A tap posts share_type text, the text and the
 * activity's cid to the share endpoint with request code 8, then closes any open dialog.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

/*
 * 分享文字到私信
 */
class ShareTextClickListener implements View.OnClickListener{
	final TabHostContactActivity activity;

	private final String shareText;
	ShareTextClickListener(TabHostContactActivity activity, String shareText) {
		this.activity = activity;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View v) {
		// 分享到私信
		RequestBuilder.create(8, ApiConfig.shareUrl, 2, activity)
		.send("share_type", "text", "text", shareText, "cid", activity.cid);
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}

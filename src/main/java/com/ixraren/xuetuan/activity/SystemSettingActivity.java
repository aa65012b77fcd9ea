/*
 * Builds the settings rows in onCreate. Some rows go to this activity's onClick, others to their
 * own listener classes. Logout sends request 1, and logout() runs both on any reply to it and on a
 * request error, so the local sign-out happens whatever the server answers. A successful reply to
 * request 0 passes its detail's title, text, url and image to ShareHelper.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONObject;

/**
 * Settings: message reminders, clear cache (with its size) and chat data, common issues,
 * feedback, share the app (request 0), about (a long press on the title opens BugFixActivity),
 * and log out (request 1).
 */
public class SystemSettingActivity extends BaseActivity {

	/** Named, as the group page names it, while its notification switches are outside the build. */
	static final String REMIND = "com.ixraren.xuetuan.activity.MessageRemindActivity";

	PopupWindow popupWindow;
	TextView cacheSizeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_system_setting);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.home_left).setOnLongClickListener(new BugFixLongClickListener(this));
		cacheSizeText = (TextView) findViewById(R.id.cache_size);
		// The size is read once when the page opens and is not refreshed in this class.
		cacheSizeText.setText(BlobNames.formatSize(BlobNames.getCacheSize()));
		findViewById(R.id.setting_clear_cache).setOnClickListener(new ClearCacheClickListener(this));
		findViewById(R.id.setting_clear_data).setOnClickListener(new ClearDataClickListener(this));
		findViewById(R.id.setting_share).setOnClickListener(new SystemShareClickListener(this));
		findViewById(R.id.setting_remind).setOnClickListener(this);
		findViewById(R.id.setting_common_issue).setOnClickListener(this);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.bt_logout).setOnClickListener(this);
		// The button shows only for a logged-in account; its click listener is set either way.
		findViewById(R.id.bt_logout).setVisibility(TupoApp.account.isLoggedIn() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.setting_remind) {
			startActivity(new Intent().setClassName(this, REMIND).putExtra("cid", ""));
		} else if (id == R.id.setting_common_issue) {
			startActivity(new Intent(this, CommonIssuesActivity.class));
		} else if (id == R.id.setting_feedback) {
			startActivity(new Intent(this, FeedbackActivity.class));
		} else if (id == R.id.setting_about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (id == R.id.bt_logout) {
			RequestBuilder.create(1, ApiConfig.logoutUrl, 2, this).send();
		}
	}

	/** Logs out here, also when the server can't be reached, and signs out of QQ/WeChat. */
	private void logout() {
		// The local account is cleared before the third-party call starts.
		TupoApp.account.logout();
		// loginType 1 is QQ and 2 WeChat; other types skip the deleteOauth call.
		if (TupoApp.loginType == 1 || TupoApp.loginType == 2) {
			UMServiceFactory.getUMSocialService("com.umeng.login").deleteOauth(this,
					TupoApp.loginType == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN, new LogoutListener(this));
		}
		// Reset to 0 whatever the previous type was.
		TupoApp.loginType = 0;
		finishPage();
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Request 1 logs out without looking at response.code.
		if (event.requestId == 1) {
			logout();
		} else if (event.requestId == 0 && event.response.code == 0) {
			// Starts as an empty object, so a reply without "detail" still shares, with "" for
			// each field through optString.
			JSONObject detail = new JSONObject();
			try {
				detail = new JSONObject(event.response.raw).getJSONObject("detail");
			} catch (Exception e) {
				e.printStackTrace();
			}
			ShareHelper.share(this, ShareHelper.createService(this), detail.optString("title"),
					detail.optString("text"), detail.optString("url"), detail.optString("image"));
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		// A failed logout request still signs out locally.
		if (requestId == 1) {
			logout();
		}
	}
}

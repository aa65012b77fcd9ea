package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher's base: it loads the settings (config: group categories, rating tags; the cached
 * copy when offline), then the subclass decides where the app goes (proceed), either the main
 * screen (enterMain) or a first-run screen.
 */
public abstract class BaseStartActivity extends BaseActivity {

	private boolean proceeded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RequestBuilder.create(0, ApiConfig.configUrl, 1, this).setCache(true).send();
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			DataCache.getInstance().putConfig(new JSONObject(event.response.raw).getJSONObject("detail"));
		} catch (JSONException e) {
			// no settings in this reply
		}
		return null;
	}

	@Override
	public void onResponse(ApiEvent event) {
		goOn();
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		goOn();
	}

	private void goOn() {
		if (!proceeded && !isFinishing()) {
			proceeded = true;
			proceed();
		}
	}

	protected abstract void proceed();

	/** Opens the main screen and closes this one. */
	protected void enterMain() {
		startActivity(new Intent(this, TupoMainActivity.class));
		finishPage();
	}
}

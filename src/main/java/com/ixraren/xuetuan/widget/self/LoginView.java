/*
 * Inflates the form, routes every click through onClick, and on submit sends the trimmed account
 * and password with RequestBuilder, naming this view as the callback. Each ResponseCallback method
 * passes straight to the listener when one is set. Third-party sign-in sets this same view as
 * ThirdPartyLogin's static callback, so its replies take that path too. The hosting context must
 * be an Activity, because back and getFrom cast it.
 */
package com.ixraren.xuetuan.widget.self;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.FindPasswordActivity;
import com.ixraren.xuetuan.activity.RegisterActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.util.ThirdPartyLogin;
import com.ixraren.xuetuan.util.ToastUtil;

import java.util.HashMap;

/**
 * Login form view, a sibling of RegisterView: mobile (or user id) and password sent as request
 * 100, links to register and to find the password, and the QQ/WeChat sign-in buttons. Replies go
 * to the listener; a refused login also shows the server's text.
 */
public class LoginView extends FrameLayout implements View.OnClickListener, ResponseCallback {

	/**
	 * Package-private, so code in the same package can read or fill these fields directly.
	 */
	EditText accountEdit;
	EditText pwdEdit;
	private View titleLayout;

	/**
	 * May be null; every forwarding method checks it, and parseResponse then yields null.
	 */
	protected ResponseCallback listener;
	protected String from;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * Runs from the constructor, so an override runs before the subclass's own field initialisers.
	 */
	protected void initViews() {
		inflate(getContext(), R.layout.login_view, this);

		titleLayout = findViewById(R.id.title_layout);
		accountEdit = (EditText) findViewById(R.id.edit_account);
		pwdEdit = (EditText) findViewById(R.id.edit_password);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.find_password).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
	}

	public void setOnDataChangeListner(ResponseCallback listener) {
		this.listener = listener;
	}

	public View getTitleLayout() {
		return titleLayout;
	}

	/** Checks the fields as RegisterView does, then sends the login request. */
	private void login() {
		String identity = accountEdit.getText().toString().trim();
		String password = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(identity)) {
			ToastUtil.showToast(R.string.toast_id_null);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(R.string.toast_pwd_null);
		} else {
			// The fields go as name, value pairs; utype is read from TupoApp.userType when the
			// request is sent, not when the view is made.
			RequestBuilder.create(100, ApiConfig.loginUrl, 3, this)
					.send("identity", identity, "password", password, "utype", String.valueOf(TupoApp.userType));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			((Activity) getContext()).finish();
		} else if (id == R.id.bt_login) {
			login();
		} else if (id == R.id.register) {
			getContext().startActivity(new Intent(getContext(), RegisterActivity.class).putExtra("from", getFrom()));
		} else if (id == R.id.find_password) {
			// Carries the typed account, trimmed, as the extra mobile, even when it is empty.
			getContext().startActivity(new Intent(getContext(), FindPasswordActivity.class)
					.putExtra("mobile", accountEdit.getText().toString().trim()));
		} else if (id == R.id.login_qq) {
			ThirdPartyLogin.init(getContext());
			// The callback is static and is set before each sign-in, so the view that started the
			// latest one gets the reply.
			ThirdPartyLogin.callback = this;
			ThirdPartyLogin.loginQQ();
		} else if (id == R.id.login_wechat) {
			ThirdPartyLogin.init(getContext());
			ThirdPartyLogin.callback = this;
			ThirdPartyLogin.loginWeChat();
		}
	}

	public void clearInput() {
		accountEdit.setText("");
		pwdEdit.setText("");
	}

	/** Shows the form as new: the inputs are cleared. */
	public void reset() {
		clearInput();
		// The password is cleared twice; refreshState on its own keeps the account text.
		refreshState();
	}

	/** Leaves the password out once the form is hidden or shown again. */
	public void refreshState() {
		pwdEdit.setText("");
	}

	/** The intent extra "from" wins; the value from setFrom is used only when the extra is absent. */
	public String getFrom() {
		String from = ((Activity) getContext()).getIntent().getStringExtra("from");
		// An empty extra counts as present and wins over the set value.
		return from == null ? this.from : from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public HashMap<String, String> getParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The value may be null when neither source gives one.
		params.put("from", getFrom());
		return params;
	}

	@Override
	public void onRequestStart(int state) {
		if (listener != null) {
			listener.onRequestStart(state);
		}
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		return listener == null ? null : listener.parseResponse(event);
	}

	@Override
	public void onCacheLoaded(ApiEvent event) {
		if (listener != null) {
			listener.onCacheLoaded(event);
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		// A nonzero code shows the server's text, yet the listener still gets the event and must
		// check the code itself.
		if (event.response.code != 0) {
			ToastUtil.showToast(event.response.text);
		}
		if (listener != null) {
			listener.onResponse(event);
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		if (listener != null) {
			listener.onRequestError(requestId, code, message, event);
		}
	}
}

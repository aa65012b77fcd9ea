/*
 * Runs the first step of password recovery: check that a phone number is registered, send it an
 * SMS code, and pass the number and code on to RenewPasswordActivity. Pressing the send button
 * only checks the number; when the reply says it exists, startCountdown asks for the SMS and
 * starts a 60-second countdown thread. That thread posts ticks to countdownHandler, which
 * onDestroy clears to stop it. The next button checks the typed code with the server, and the
 * reply opens the next screen.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ValidatorUtil;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码的界面
 */

public class FindPasswordActivity extends BaseActivity {
	EditText phoneEdit;
	EditText smsCodeEdit;
	ImageView clearImage;
	TextView sendCodeButton;
	TextView phoneErrorView;
	TextView smsCodeErrorView;
	ImageView accountImage;
	/**
	 * Set when a countdown starts; while true, another successful number check does not resend the
	 * SMS.
	 */
	boolean countingDown = false;
	private TextView titleView;
	private static final int STEP_CHECK_MOBILE = 0;
	private static final int STEP_SEND_CODE = 1;
	private String mobile;
	private static final int COUNTDOWN_SECONDS = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(this, R.layout.activity_find_password);
		mobile = getIntent().getStringExtra("mobile");
		findViewById(R.id.home).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.home_left);
		titleView.setText(R.string.title_activity_find_password);
		accountImage = (ImageView) findViewById(R.id.account_image);
		clearImage = (ImageView) findViewById(R.id.delete);
		phoneEdit = (EditText) findViewById(R.id.input_phonenumber);
		smsCodeEdit = (EditText) findViewById(R.id.input_sms_code);
		sendCodeButton = (TextView) findViewById(R.id.send_sms_code);
		phoneErrorView = (TextView) findViewById(R.id.phonenumber_error_tips);
		smsCodeErrorView = (TextView) findViewById(R.id.smscode_error_tips);

		clearImage.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		// The send button starts unclickable and is enabled here only when a valid mobile number
		// arrives in the intent; otherwise enabling it is left to the phone watcher.
		sendCodeButton.setClickable(false);

		findViewById(R.id.next_step).setOnClickListener(this);

		phoneEdit.setOnFocusChangeListener(new AccountFocusListener(this));

		phoneEdit.addTextChangedListener(phoneWatcher);
		smsCodeEdit.addTextChangedListener(smsCodeWatcher);

		if (!TextUtils.isEmpty(mobile) && ValidatorUtil.isValidMobile(mobile)) {
			phoneEdit.setTextColor(ResourceUtil.getColor(R.color.activity_blue));
			phoneEdit.setText(mobile);
			phoneEdit.requestFocus();
			sendCodeButton.setBackgroundResource(R.drawable.bt_back_blue_corner);
			sendCodeButton.setClickable(true);

		}


		nextIntent = new Intent(this, RenewPasswordActivity.class);
	}

	/**
	 * Watchers are created during construction, before onCreate registers them.
	 */
	TextWatcher phoneWatcher = new PhoneInputWatcher(this);

	TextWatcher smsCodeWatcher = new VerifyCodeInputWatcher(this);
	private Intent nextIntent;
	private static final int RESULT_NONE = 0;
	private static final int RESULT_OK = 1;
	private static final int RESULT_VERIFIED = 2;

	private boolean mobileExists;


	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.send_sms_code) {
			sendSmsCode();

		} else if (id == R.id.delete) {
			phoneEdit.setText("");

		} else if (id == R.id.next_step) {

			verifyCode();
		}
	}

	/**
	 * Despite its name, this only asks whether the number is registered; the SMS itself is
	 * requested from onResponse through startCountdown once the reply confirms the number exists.
	 */
	private void sendSmsCode() {
		RequestBuilder.create(STEP_SEND_CODE, ApiConfig.checkMobileUrl,
				2, this)
				.send("mobile", phoneEdit.getText().toString());

	}

	/**
	 * Volatile because the countdown thread reads it while the main thread may null it in
	 * onDestroy.
	 */
	private volatile Handler countdownHandler = new SmsCodeCountdownHandler(this);

	@Override
	protected void onDestroy() {
		// Nulling the field before clearing the queue makes the countdown loop stop at its next
		// check and skip its final message.
		Handler handler = countdownHandler;
		countdownHandler = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/** 验证码倒计时 */
	private void startCountdown() {

		// 手机号不能为空判断
		mobile = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showToast(R.string.toast_id_null);
		} else {
			// 如果手机号码存在，则调用该接口，获取短信。
			RequestBuilder.create(0, ApiConfig.smsUrl,
					1, this)
					.send("mobile", mobile, "reason", "newpwd");
			// 开始倒计时
			countingDown = true;
			new Thread(new CountdownRunnable()).start();
		}
	}

	private String smsCode;

	private void verifyCode() {
		mobile = phoneEdit.getText().toString().trim();
		smsCode = smsCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showToast(R.string.toast_id_null);
		} else if (TextUtils.isEmpty(smsCode)) {
			ToastUtil.showToast("请输入验证码");
		} else {
			// STEP_SEND_CODE + 1 is id 2, the code-check request matched by the second case in
			// onResponse.
			RequestBuilder.create(STEP_SEND_CODE + 1,
					ApiConfig.checkNewPwdUrl,
					2, this)
					.send("mobile", mobile, "code", smsCode);
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// 请求成功
		if (event.response.code == 0) {
			switch (event.requestId) {
				case STEP_SEND_CODE:
					// 判断手机号是否存在
					try {
						// If parsing fails, mobileExists keeps its previous value, false on the
						// first check, so the not-found message is shown.
						JSONObject object = new JSONObject(event.response.raw);
						mobileExists = object.getJSONObject("detail").optBoolean("exist");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (!mobileExists) {
						phoneEdit.setTextColor(Color.RED);
						phoneErrorView.setVisibility(View.VISIBLE);
						phoneErrorView.setText("该手机号不存在");
					} else {
						if (!countingDown) {
							startCountdown();
						}
					}
					break;
				case STEP_SEND_CODE+1:
					// Uses the mobile and code saved by verifyCode when the request was sent.
					nextIntent.putExtra("mobile", mobile);
					nextIntent.putExtra("smscode", smsCode);
					startActivity(nextIntent);
					finishPage();

					break;

			}
		}
	}

	private class CountdownRunnable implements Runnable {

		@Override
		public void run() {

			int secs = COUNTDOWN_SECONDS;
			Handler handler;
			// Each pass sends what=0 with arg1 holding the seconds left (60, 59, … 1), then sleeps
			// one second. Reading the field once into a local means a concurrent null cannot cause
			// a null dereference in the same pass.
			while (secs > 0 && (handler = countdownHandler) != null) {
				Message msg = handler.obtainMessage(0);
				msg.arg1 = secs--;
				handler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					if (TupoApp.debug) {
						e.printStackTrace();
					}
				}
			}
			// After the last tick (or after an early stop) sends what=1, unless the activity has
			// been destroyed.
			handler = countdownHandler;
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
	}
}

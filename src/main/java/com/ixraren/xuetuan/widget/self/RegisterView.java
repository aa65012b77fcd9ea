/*
 * Phone-number registration form. Tapping the send-code view validates the number and sends a
 * mobile-check request. getVerifyCode, called from outside, then requests the SMS code, blocks
 * further sends and starts a 60-second countdown whose ticks are posted to the handler. Tapping
 * done hides the keyboard and validates the code, number and password; submitRegister then sends
 * the signup request, and checkIdentity reuses the stored number and password for a login request.
 * Every request reports to the ResponseCallback set through setOnDataChangeListner, so that
 * callback decides what happens between the steps.
 */
package com.ixraren.xuetuan.widget.self;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.util.ValidatorUtil;

import java.util.HashMap;

/**
 * Registration form view
 */
public class RegisterView extends FrameLayout implements View.OnClickListener {

	/**
	 * Message codes posted to handler: MSG_TICK carries the remaining seconds in arg1, and
	 * MSG_FINISHED follows the last tick.
	 */
	private static final int MSG_TICK = 0;
	private static final int MSG_FINISHED = 1;
	private static final int COUNTDOWN_SECONDS = 60;

	EditText userNameEdit;
	TextView sendCodeView;
	EditText phoneCodeEdit;
	EditText pwdEdit;
	TextView userNameErrorView;
	TextView phoneCodeErrorView;
	TextView pwdErrorView;
	ImageView deleteView;

	protected ResponseCallback listener;

	private Handler handler = new RegisterHandler(this);
	// text watchers
	TextWatcher userNameWatcher = new PhoneTextWatcher(this);
	TextWatcher phoneCodeWatcher = new CodeTextWatcher(this);
	TextWatcher pwdWatcher = new PasswordTextWatcher(this);
	private HashMap<String, String> params;

	/**
	 * Set only by getVerifyCode; once it is true, taps on the send-code view return before any
	 * validation or request.
	 */
	boolean codeSent = false;

	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	private ImageView backView;

	protected void initViews() {
		inflate(getContext(), R.layout.register_view, this);

		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		setTitle(titleView);

		userNameEdit = (EditText) findViewById(R.id.edit_user_name);
		userNameEdit.addTextChangedListener(userNameWatcher);
		userNameErrorView = (TextView) findViewById(R.id.username_error_tips);

		deleteView = (ImageView) findViewById(R.id.delete);
		deleteView.setOnClickListener(this);

		phoneCodeEdit = (EditText) findViewById(R.id.edit_phone_code);

		pwdEdit = (EditText) findViewById(R.id.edit_user_pwd);

		phoneCodeErrorView = (TextView) findViewById(R.id.phone_code_error_tips);
		phoneCodeEdit.addTextChangedListener(phoneCodeWatcher);

		pwdErrorView = (TextView) findViewById(R.id.pwd_error_tips);
		pwdEdit.addTextChangedListener(pwdWatcher);

		userNameEdit.setOnFocusChangeListener(new HintFocusListener(this));

		sendCodeView = (TextView) findViewById(R.id.send_phone_code);
		sendCodeView.setOnClickListener(this);
		// This call must come after setOnClickListener, because setting a click listener makes a
		// view clickable again; the send-code view therefore starts disabled.
		sendCodeView.setClickable(false);
		findViewById(R.id.bt_done)
				.setOnClickListener(this);
	}

	protected void setTitle(TextView titleTxt) {
		// Chooses the title by TupoApp.userType; any value other than 1, 2 or 3 leaves the
		// layout's own title text unchanged.
		switch (TupoApp.userType) {

		case 1:
			titleTxt.setText(ResourceUtil
					.getString(R.string.register_stu));
			break;
		case 2:
			titleTxt.setText(ResourceUtil
					.getString(R.string.register_tea));
			break;
		case 3:
			titleTxt.setText(ResourceUtil
					.getString(R.string.register_admin));
			break;
		default:
			break;
		}
	}

	public void setOnDataChangeListner(ResponseCallback listener) {
		this.listener = listener;
	}

	private String mobile;
	private String password;

	/**
	 * Sends only the mobile-check request; codeSent stays false here and is set only in
	 * getVerifyCode.
	 */
	private void requestSmsCode() {
		RequestBuilder.create(103, ApiConfig.checkMobileUrl, 2, listener)
				.send("mobile", mobile);

	}

	/**
	 * Uses the mobile field stored by the last send-code tap. The countdown runs on its own thread
	 * and posts one message per second to handler.
	 */
	public void getVerifyCode() {
		RequestBuilder.create(104, ApiConfig.smsUrl, 1, listener)
				.send("mobile", mobile);

		codeSent = true;
		userNameEdit.setClickable(false);
		// start countdown
		new Thread(new CountdownRunnable()).start();
	}

	public void clearInputs() {
		userNameEdit.setText("");
		pwdEdit.setText("");
		phoneCodeEdit.setText("");
	}

	/**
	 * The checks run in a fixed order and stop at the first failure: empty code, empty number,
	 * invalid number, then password length. The number and password are kept in fields because
	 * checkIdentity sends them later.
	 */
	private void validateAndRegister() {
		String smscode = phoneCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(smscode)) {
			ToastUtil.showToast(R.string.signup_sms_code_geshi_wrong);

		} else if (TextUtils.isEmpty(this.mobile = userNameEdit.getText()
				.toString().trim())) {
			ToastUtil.showToast(R.string.toast_id_null);

		} else if (!ValidatorUtil.isValidMobile(mobile)) {
			ToastUtil.showToast(R.string.toast_id_illegal);

		} else {
			password = pwdEdit.getText().toString().trim();
			// Length is counted after trimming and must be 6 to 12 inclusive: 5 or 13 characters
			// show the inline error, and 12 characters are submitted.
			if (password.length() < 6 || password.length() > 12) {

				pwdErrorView.setVisibility(View.VISIBLE);
				pwdErrorView.setText(ResourceUtil
						.getString(R.string.toast_pwd_len_wrong));

			} else {
				submitRegister(smscode, this.mobile, password, "");

			}

		}
	}

	/**
	 * Sends the signup request with the current user type plus the grade and subjects kept in
	 * SharedPrefs; the grade preference is turned into an id through GradeConfig before it is
	 * sent.
	 */
	protected void submitRegister(String code, String mobile,
			String password, String owner) {
		// grade falls back to GradeConfig.DEFAULT_GRADE when no "grade_home" preference is stored,
		// and subjects falls back to "".
		RequestBuilder.create(99, ApiConfig.signupUrl, 6, listener)
				.send("mobile", mobile, "password", password, "smscode", code,
						"utype", String.valueOf(TupoApp.userType), "invitation_code", owner,
						"grade",
						GradeConfig.getInstance()
								.getGradeId(SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE)),
						"subjects", SharedPrefs.getInstance().getString("subjects", ""));
	
	}

	/**
	 * mobile and password hold whatever validateAndRegister last stored, and they stay null until
	 * its first complete pass.
	 */
	public void checkIdentity() {
		RequestBuilder.create(100, ApiConfig.loginUrl, 3, listener)
				.send("identity", mobile, "password", password, "utype", String.valueOf(TupoApp.userType));
	}

	protected String from;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {

			AnalyticsEvents.logEvent(getContext(), "dian_register_back");
			((Activity) getContext()).finish();

		} else if (id == R.id.delete) {
			userNameEdit.setText("");

		} else if (id == R.id.send_phone_code) {

			AnalyticsEvents.logEvent(getContext(),
					"dian_register_send_smscode");
			// The analytics event above is logged even when the tap is then ignored because a code
			// was already requested.
			if (codeSent) {
				return;
			}

			mobile = userNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {

				ToastUtil.showToast(R.string.toast_id_null);

			} else if (!ValidatorUtil.isValidMobile(mobile)) {
				ToastUtil.showToast(R.string.toast_id_illegal);
			} else {
				requestSmsCode();
			}

		} else if (id == R.id.bt_done) {

			// The event carries the from value; the keyboard is hidden through the decor view's
			// window token before validation runs.
			AnalyticsEvents.logEventWithParams(getContext(),
					"dian_register_register", getParams());
			// 隐藏系统小键盘
			((InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					((Activity) getContext()).getWindow().getDecorView()
							.getWindowToken(), 0);

			validateAndRegister();
		}
	}

	private class CountdownRunnable implements Runnable {

		@Override
		public void run() {
			// Counts from 60 down to 1, because arg1 takes the value before the decrement;
			// MSG_FINISHED is sent once after the loop. An interrupted sleep only cuts that second
			// short, and the loop carries on.
			int seconds = COUNTDOWN_SECONDS;
			while (seconds > 0 && handler != null) {
				Message msg = handler.obtainMessage(MSG_TICK);
				msg.arg1 = seconds--;
				handler.sendMessage(msg);

				try {
					Thread.sleep(1000);

				} catch (InterruptedException e) {
					if (TupoApp.debug) {
						e.printStackTrace();
					}
				}
			}

			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_FINISHED));
			}
		}

	}

	private TextView titleView;

	public TextView getTitle() {
		return titleView;
	}

	public ImageView getBack() {
		return backView;
	}

	public EditText getEditUserName() {
		return userNameEdit;
	}

	public TextView getUserNameErrorTips() {
		return userNameErrorView;
	}

	/**
	 * An Intent extra named from takes precedence; the value given to setFrom is used only when
	 * that extra is absent.
	 */
	public String getFrom() {
		String from = ((Activity) getContext()).getIntent().getStringExtra(
				"from");
		if (from == null) {
			from = this.from;
		}
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Builds a new map on every call and replaces the params field with it.
	 */
	public HashMap<String, String> getParams() {
		params = new HashMap<String, String>();
		params.put("from", getFrom());
		return params;
	}

}

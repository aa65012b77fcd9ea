/*
 * Top-up screen that prefills an amount from the cents-valued "money" intent extra and checks what
 * the user types. On the charge button it sends a recharge request whose money parameter is
 * converted back to cents. A code-0 reply to that request (id 0) carries a detail.next URL, which
 * is handed with this activity to a new PayUrlThread. Taps on the background hide the soft
 * keyboard, and the back, charge and amount taps are each logged to analytics before acting.
 */
package com.ixraren.xuetuan.student.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONObject;

public class AliPayActivity extends BaseActivity {

	private static final int STEP_FIRST = 1;
	private static final int STEP_SECOND = 2;
	private static final int STEP_THIRD = 3;
	private final int initialState = 0;
	private EditText amountInput;
	private float chargeAmount;
	private TextView chargeButton;
	Handler handler = new PayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_pay_ali);
		initViews();
	};

	/**
	 * Example: a money extra of 2500 shows "25.0". With no extra, the default 10 shows "0.1".
	 */
	private void initViews() {
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.al_rl_bg).setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.home_center));
		title.setText("账户充值");

		chargeButton = (TextView) findViewById(R.id.charge);
		chargeButton.setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.charge_num);
		amountInput.setOnClickListener(this);

		chargeButton.setBackgroundDrawable(DrawableUtil.buttonBackground());
		// the "money" extra is in cents
		amountInput.setText(new StringBuilder().append((getIntent().getIntExtra("money", 10) / 100.0)).toString());
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		if (vid == R.id.home) {
			AnalyticsEvents.logEvent(this, "dian_ali_pay_back_version42");
			finishPage();
		} else if (vid == R.id.charge) {
			AnalyticsEvents.logEvent(this, "dian_ali_pay_charge_version42");
			// chargeAmount is assigned only inside checkAmount, so it is current only after that
			// returns true. The cast truncates, so 12.5 becomes 1250. Request id 0 is the id
			// onResponse matches.
			if (checkAmount()) {
				RequestBuilder.create(0, ApiConfig.studentMoneyUrl, 2, this).send("action", "recharge", "s", "2", "money", (int) (chargeAmount * 100f));
			}
		} else if (vid == R.id.al_rl_bg) {
			hideKeyboard();
		} else if (vid == R.id.charge_num) {
			AnalyticsEvents.logEvent(this, "dian_ali_pay_change_num_version42");
			amountInput.requestFocus();
		}
	}

	/**
	 * Empty or unparsable text is rejected here, and zero or
	 * negative amounts pass.
	 */
	private boolean checkAmount() {
		String amount = amountInput.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			ToastUtil.showToast("充值金额不能为空");
			return false;
		} else {
			try {
				chargeAmount = Float.valueOf(amount);
			} catch (NumberFormatException e) {
				ToastUtil.showToast("充值金额格式不正确");
				return false;
			}
		}
		return true;
	}

	private void hideKeyboard() {
		// peekDecorView returns null before the window's decor view exists, and then there is
		// nothing to hide.
		View v = getWindow().peekDecorView();
		if (v != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Only code-0 replies are handled. A reply missing detail or next throws inside the try
		// and is dropped, and the trace is printed only when TupoApp.debug is set.
		if (event.response.code == 0) {
			switch (event.requestId) {
			case 0:// 充值
				try {
					String next = new JSONObject(event.response.raw).getJSONObject("detail").getString("next");
					openPayUrl(next);
				} catch (Exception e) {
					if (TupoApp.debug)
						e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private void openPayUrl(String url) {
		new PayUrlThread(this, url).start();
	}
}

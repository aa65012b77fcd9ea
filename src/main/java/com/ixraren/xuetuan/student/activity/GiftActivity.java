package com.ixraren.xuetuan.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;

/**
 * The gift page: it counts down, one second a step, and then goes back to the page before it. A
 * touch hides the keyboard.
 */
public class GiftActivity extends BaseActivity implements Runnable {

	TextView countdownText;
	int countdownSeconds = 5;
	InputMethodManager inputMethodManager;
	private final Handler handler = new GiftCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_gift);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		countdownText = (TextView) findViewById(R.id.countdown);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.gift_root).setOnTouchListener(new GiftTouchListener(this));
		run();
	}

	/** One step of the countdown: the handler shows and lowers the seconds; at 0 the page closes. */
	@Override
	public void run() {
		if (countdownSeconds <= 0) {
			finishPage();
			return;
		}
		handler.sendEmptyMessage(1);
		handler.postDelayed(this, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}

package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixraren.xuetuan.base.BaseActivity;

/**
 * The launcher's base: on create the subclass decides where the app goes (proceed), either the
 * main screen (enterMain) or a first-run screen.
 */
public abstract class BaseStartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		proceed();
	}

	protected abstract void proceed();

	/** Opens the main screen and closes this one. */
	protected void enterMain() {
		startActivity(new Intent(this, TupoMainActivity.class));
		finishPage();
	}
}

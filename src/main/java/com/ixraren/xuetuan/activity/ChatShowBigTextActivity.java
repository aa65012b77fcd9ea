package com.ixraren.xuetuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

/**
 * A chat text (extra "text") shown large over the whole screen; a tap closes it.
 */
public class ChatShowBigTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_big_text);
		TextView text = (TextView) findViewById(R.id.big_text);
		text.setText(getIntent().getStringExtra("text"));
		text.setOnClickListener(new BigTextCloseClickListener(this));
		findViewById(R.id.big_content).setOnClickListener(new BigTextCloseClickListener(this));
	}

	void close() {
		finish();
	}
}

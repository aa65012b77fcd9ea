/*
 * Loads the "url" extra into the big emoji view with ImageLoader and gives a
 * BigEmojiCloseClickListener, built with this screen, to the whole content area; close only
 * finishes the screen.
 */
package com.ixraren.xuetuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;

/**
 * A big emoji (extra "url") shown large; a tap closes it.
 */
public class ChatShowBigEmojiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_big_emoji);
		ImageView emoji = (ImageView) findViewById(R.id.big_emoji);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), emoji);
		findViewById(R.id.big_content).setOnClickListener(new BigEmojiCloseClickListener(this));
	}

	void close() {
		finish();
	}
}

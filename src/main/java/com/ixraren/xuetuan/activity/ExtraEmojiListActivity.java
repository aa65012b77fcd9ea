package com.ixraren.xuetuan.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ChatMenuAdapter;

/**
 * The big emoji of the emotion packs on the device; the list is read again when a pack is added
 * ("emotion.add", EmojiAddReceiver).
 */
public class ExtraEmojiListActivity extends Activity {

	BaseAdapter emojiAdapter;
	private EmojiAddReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extra_emoji_list);
		emojiAdapter = new ChatMenuAdapter(this);
		((GridView) findViewById(R.id.emoji_grid)).setAdapter(emojiAdapter);
		receiver = new EmojiAddReceiver(this);
		TupoApp.broadcastManager.registerReceiver(receiver, new IntentFilter("emotion.add"));
	}

	@Override
	protected void onDestroy() {
		TupoApp.broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}
}

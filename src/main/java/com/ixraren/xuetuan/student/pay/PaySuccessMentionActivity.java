/*
 * Confirms a joined paid group: it shows the group's name and the formatted explanation of what
 * was paid for, then leaves by one of two buttons. Back simply closes the page, while the chat
 * button opens ChatActivity for the same group; each button logs its own analytics event before
 * leaving.
 */
package com.ixraren.xuetuan.student.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.text.TextFormatter;
import com.ixraren.xuetuan.util.AnalyticsEvents;

/**
 * Shown after a paid group was joined (extras contact, the group, and explain, what was paid
 * for): back, or on into the group's chat.
 */
public class PaySuccessMentionActivity extends BaseActivity {

	private Contact contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_pay_success_mention);
		// The "contact" extra is required, since its name is read without a check; a missing
		// "explain" shows as empty text.
		contact = getIntent().getParcelableExtra("contact");
		String explain = getIntent().getStringExtra("explain");
		((TextView) findViewById(R.id.channel_name)).setText("已加入：" + contact.name);
		((TextView) findViewById(R.id.explain)).setText(explain == null ? "" : TextFormatter.format(explain));
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.to_chat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			AnalyticsEvents.logEvent(this, AnalyticsEvents.paySuccessBackVersion42);
			finishPage();
		} else if (v.getId() == R.id.to_chat) {
			AnalyticsEvents.logEvent(this, AnalyticsEvents.paySuccessToChatVersion42);
			// The chat opens with source 0, the group and freshman=true, and this page finishes so
			// going back from the chat skips it.
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("source", 0);
			intent.putExtra("contact", contact);
			intent.putExtra("freshman", true);
			startActivity(intent);
			finishPage();
		}
	}
}

/*
 * Lays out the student's question screen on top of its parent class, which supplies issueDetail,
 * the attachment and resource lists, their click listeners and the hours, minutes and seconds of
 * the countdown. onCreate binds these to this layout, and refreshUi formats the countdown and
 * shows it only while live time remains.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.AttachmentAdapter;

/**
 * A student's question: its text and pictures (tap opens the gallery), the time left for a live
 * answer, and the answer with its files (tap downloads the file, then opens it by type).
 */
public class IssueDetailActivity extends com.ixraren.xuetuan.activity.IssueDetailActivity {

	/**
	 * Null until onCreate binds it; refreshUi checks for null, so a call made earlier does
	 * nothing.
	 */
	private TextView countdownText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_issue_detail);
		findViewById(R.id.home).setOnClickListener(this);
		((TextView) findViewById(R.id.home_left)).setText(R.string.issue_detail_title);
		((TextView) findViewById(R.id.issue_text)).setText(issueDetail.text);
		((TextView) findViewById(R.id.issue_answer)).setText(issueDetail.answerText);
		countdownText = (TextView) findViewById(R.id.issue_countdown);
		ListView attachList = (ListView) findViewById(R.id.issue_attach_list);
		attachmentAdapter = new AttachmentAdapter(this, attachmentItems);
		attachList.setAdapter(attachmentAdapter);
		attachList.setOnItemClickListener(imageClickListener);
		fitListViewHeight(attachList);
		ListView resourceList = (ListView) findViewById(R.id.issue_resource_list);
		resourceList.setAdapter(new AttachmentAdapter(this, resourceItems));
		resourceList.setOnItemClickListener(attachmentClickListener);
		fitListViewHeight(resourceList);
		// Called once here so the countdown shows its state as soon as the screen opens.
		refreshUi();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home) {
			finishPage();
		}
	}

	@Override
	public void refreshUi() {
		if (countdownText != null) {
			// Each value takes at least two digits: 1 h 5 min 9 s shows as "01:05:09", and a value
			// of 100 or more simply widens.
			countdownText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
			// Hidden when liveSeconds is 0 or negative.
			countdownText.setVisibility(issueDetail.liveSeconds > 0 ? View.VISIBLE : View.GONE);
		}
	}
}

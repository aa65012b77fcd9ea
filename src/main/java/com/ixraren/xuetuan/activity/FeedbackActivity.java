/*
 * Collects a feedback text and an optional phone number and sends both to the feedback endpoint,
 * then closes the page once the server answers with code 0. The click handler routes the submit
 * button to the validation-and-send step. The server reply comes back through onResponse, where
 * the request id tells which call finished.
 */
package com.ixraren.xuetuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	/**
	 * Request id attached to the submit call; onResponse matches on it to know the feedback
	 * request succeeded.
	 */
	private static final int SUBMIT_TYPE = 0;

	EditText feedbackEdit;
	TextView wordCountView;
	private Button submitButton;
	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_feedback);
		((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_feedback);
		findViewById(R.id.home).setOnClickListener(this);

		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		// The watcher field is set by an instance initializer, which runs during construction, so
		// it is already non-null here even though it is declared further down.
		feedbackEdit.addTextChangedListener(textWatcher);
		wordCountView = (TextView) findViewById(R.id.wordcount_limit);
		phoneEdit = (EditText)findViewById(R.id.phonenumber);
		phoneEdit.setSelectAllOnFocus(true);

		submitButton = (Button) findViewById(R.id.feedback_submit);
		submitButton.setOnClickListener(this);
	}

	private void submitFeedback() {
		// Only the feedback text is required; the phone field may be empty and is sent as an empty
		// string.
		if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
			ToastUtil.showToast("反馈内容不能为空！");
			feedbackEdit.requestFocus();
		} else {
			// The phone value is read as typed, with no trimming or format check.
			RequestBuilder.create(SUBMIT_TYPE, ApiConfig.feedbackSendUrl,
					2, this)
					.send("text", feedbackEdit.getText().toString(), "mobile", phoneEdit.getText().toString());
			// Hides the keyboard right after sending, so it is gone while the reply is pending.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.feedback_submit) {
			submitFeedback();
		}

	}

	TextWatcher textWatcher = new FeedbackTextWatcher(this);

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Any nonzero code leaves the page open so the user can try again.
		if (event.response.code == 0) {
			switch (event.requestId) {
			case SUBMIT_TYPE:
				finishPage();
				break;
			}
		}
	}
}

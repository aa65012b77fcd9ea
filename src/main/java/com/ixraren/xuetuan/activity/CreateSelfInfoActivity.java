/*
 * Sets up the nickname field, filled from the extra when present, with a text watcher and a focus
 * listener from separate classes. Commit trims the text and, if it is not empty, asks the server
 * whether the name exists. A reply of false sends the save request, and a successful save copies
 * the name into the signed-in account and closes the screen. Any reply with a non-zero code only
 * shows its text.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile a first QQ/WeChat sign-in fills in: the nickname (extra "nick_name", the platform's
 * one), checked by the server (request 1) and then saved (request 2).
 */
public class CreateSelfInfoActivity extends BaseActivity {

	ImageView nicknameImage;
	ImageView clearImage;
	EditText nicknameEdit;
	TextView nicknameErrorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_create_self_info);
		findViewById(R.id.home).setOnClickListener(this);
		nicknameImage = (ImageView) findViewById(R.id.nickname_image);
		clearImage = (ImageView) findViewById(R.id.delete);
		clearImage.setOnClickListener(this);
		nicknameErrorView = (TextView) findViewById(R.id.nickname_error_tips);
		nicknameEdit = (EditText) findViewById(R.id.input_nickname);
		nicknameEdit.addTextChangedListener(new SelfInfoTextWatcher(this));
		nicknameEdit.setOnFocusChangeListener(new SelfInfoFocusListener(this));
		String nickname = getIntent().getStringExtra("nick_name");
		if (nickname != null) {
			nicknameEdit.setText(nickname);
		}
		findViewById(R.id.bt_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, then the ids below are handled.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.delete) {
			nicknameEdit.setText("");
		} else if (id == R.id.bt_commit) {
			// Trimming makes a blank name such as "   " count as empty, so it is stopped before
			// any request.
			String nickname = nicknameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				ToastUtil.showToast(R.string.self_info_nickname_null);
			} else {
				RequestBuilder.create(1, ApiConfig.checkNicknameUrl, 2, this).send("nickname", nickname);
			}
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code != 0) {
			ToastUtil.showToast(event.response.text);
			return;
		}
		// The name is read again from the field, so the text present when the reply arrives is
		// what gets saved.
		String nickname = nicknameEdit.getText().toString().trim();
		switch (event.requestId) {
		case 1:
			boolean exist = false;
			try {
				// If the detail cannot be parsed, exist stays false and the save goes ahead.
				exist = new JSONObject(event.response.raw).getJSONObject("detail").optBoolean("exist");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (exist) {
				nicknameErrorView.setText(R.string.self_info_nickname_exist);
				nicknameErrorView.setVisibility(View.VISIBLE);
			} else {
				RequestBuilder.create(2, ApiConfig.saveStudentProfileUrl, 2, this).send("nickname", nickname);
			}
			break;
		case 2:
			TupoApp.account.studentInfo.nickname = nickname;
			finishPage();
			break;
		}
	}
}

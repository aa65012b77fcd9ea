/*
 * Shows one teacher's profile as a list and offers follow, private chat, the teacher's groups and
 * sharing. onCreate reads "user_id", gives each button a listener class that holds this activity,
 * and loadData asks for the profile. parseResponse turns the "detail" object into a GroupInfo for
 * the profile request and passes it on as raw JSON for the other requests. onResponse then fills
 * the adapter and the share content, opens the chat after a successful join, or confirms a follow.
 */
package com.ixraren.xuetuan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.TeacherDetailAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.GroupInfo;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.ShareHelper;
import com.ixraren.xuetuan.util.ToastUtil;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

/**
 * A teacher's page ("user_id" as a String, "nick_name"): the rows of TeacherDetailAdapter (header,
 * live groups with their join button, ability and experience, reviews, reviewed groups) from
 * tutorProfileUrl; follow, private chat, their groups, and share (contacts or the share service).
 * Joining a group (request 4, sent by the adapter) opens its chat.
 */
public class TeacherDetailActivity extends BaseActivity {
	/**
	 * Request ids that parseResponse and onResponse tell apart.
	 */
	private static final int REQUEST_PROFILE = 0;
	private static final int REQUEST_JOIN = 4;
	private static final int REQUEST_FOLLOW = 5;

	String teacherId;
	/**
	 * Set from the profile's category once the profile loads.
	 */
	String cid;
	/**
	 * Stays null until the profile arrives; until then onClick ignores the share button.
	 */
	GroupInfo teacher;
	TeacherDetailAdapter adapter;
	UMSocialService shareService;
	String shareTitle;
	String shareText;
	String shareImage;
	Dialog menuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_teacher_detail);
		teacherId = getIntent().getStringExtra("user_id");
		adapter = new TeacherDetailAdapter(this, true);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.follow_btn).setOnClickListener(new TeacherFollowClickListener(this));
		findViewById(R.id.chat_btn).setOnClickListener(new TeacherChatClickListener(this));
		findViewById(R.id.xuetuan_more).setOnClickListener(new TeacherActionClickListener(this));
		// Created before loadData so that the profile response can set its share content.
		shareService = ShareHelper.createService(this);
		loadData();
	}

	@Override
	public void loadData() {
		RequestBuilder.create(REQUEST_PROFILE, ApiConfig.tutorProfileUrl, 1, this).send("user_id", teacherId);
	}

	/** Their groups (the header's group rows show only the open ones). */
	void doAction() {
		startActivity(new Intent(this, JoinedXuetuanListActivity.class).putExtra("user_id", teacherId));
	}

	void follow() {
		RequestBuilder.create(REQUEST_FOLLOW, ApiConfig.tutorFollowUrl, 2, this).send("user_id", teacherId);
	}

	/**
	 * Does nothing when no menu dialog has been set.
	 */
	void dismissMenu() {
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			finishPage();
		} else if (id == R.id.share && teacher != null) {
			// Sharing needs the loaded teacher, so before the profile arrives this branch is never
			// taken.
			dialog = DialogHelper.getInstance().showShareDialog(this, new TeacherShareItemClickListener(this));
		} else if (id == R.id.take_photo) {
			// Photo menu: a single dialog holding a take option and a pick option, each given this
			// activity.
			View menu = getLayoutInflater().inflate(R.layout.dialog_teacher_photo, null);
			menu.findViewById(R.id.take_photo).setOnClickListener(new TeacherCameraClickListener(this));
			menu.findViewById(R.id.pick_photo).setOnClickListener(new TeacherPickImageClickListener(this));
			dialog = new Dialog(this);
			dialog.setContentView(menu);
			dialog.show();
		}
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			// Every response is read from its "detail" object; if that key is missing it throws,
			// and null is returned.
			JSONObject d = new JSONObject(event.response.raw).getJSONObject("detail");
			// Only the profile becomes a GroupInfo; join and follow keep the JSONObject, which
			// onResponse reads with optInt and optString.
			return event.requestId == REQUEST_PROFILE ? ResponseParser.parseTeacherDetail(d) : d;
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// On failure the server's text, if there is any, is shown and nothing else changes.
		if (event.response.code != 0 || event.response.data == null) {
			if (event.response.text != null && event.response.text.length() > 0) {
				ToastUtil.showToast(event.response.text);
			}
			return;
		}
		switch (event.requestId) {
		case REQUEST_PROFILE:
			// Marks the page as loaded, so a later failed profile request does not replace it with
			// the error view.
			dataLoaded = true;
			teacher = (GroupInfo) event.response.data;
			cid = teacher.category;
			shareTitle = teacher.address;
			shareText = teacher.leaderPhoto;
			shareImage = teacher.name;
			ShareHelper.setShareContent(this, shareService, shareTitle, shareText, teacher.nextLessonBegin, shareImage);
			// The adapter builds its header, group, review and other rows from this teacher.
			adapter.setTeacher(teacher);
			break;
		case REQUEST_JOIN:
			JSONObject d = (JSONObject) event.response.data;
			// A response with code 0 can still carry a nonzero err_code in its body; in that case
			// err_content is shown and no chat opens.
			if (d.optInt("err_code") != 0) {
				ToastUtil.showToast(d.optString("err_content"));
			} else if (adapter.getContact() != null) {
				startActivity(new Intent(this, ChatActivity.class).putExtra("source", 3)
						.putExtra("contact", adapter.getContact()).putExtra("freshman", true)
						.putExtra("attention", d.optString("attention")));
				// Tells listeners on the local broadcast manager that the contact list has
				// changed.
				TupoApp.broadcastManager.sendBroadcast(new Intent("contact.changed"));
			}
			break;
		case REQUEST_FOLLOW:
			ToastUtil.showToast("已关注");
			break;
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		// Only a failure before the first successful profile load shows the error view; after
		// that, the page already drawn stays.
		if (requestId == REQUEST_PROFILE && !dataLoaded) {
			showErrorView();
		}
	}
}

/*
 * Sends one request for the invitation code, shows the code, and builds the share title, text,
 * link and picture around it. Taps on the share grid do nothing until a code has been read.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.ShareGridAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Invite friends (the Mine tab opens it by name): the user's invitation code from inviteUrl and
 * its share to the platforms, as ChargeActivity's invite does.
 */
public class InviteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The share link is this prefix with the code appended unchanged.
	 */
	private static final String INVITE_URL_PREFIX = "http://www.invite-site.example/activity/invitation?invitation_code=";

	String inviteCode;
	UMSocialService shareService;
	/**
	 * onItemClick indexes this list by the tapped grid position.
	 */
	ArrayList<com.umeng.socialize.bean.p> shareItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_invite);
		findViewById(R.id.home).setOnClickListener(this);
		shareService = ShareHelper.createService(this);
		shareItems = ShareHelper.getSharePlatforms();
		GridView grid = (GridView) findViewById(R.id.grid_share);
		grid.setAdapter(new ShareGridAdapter());
		grid.setOnItemClickListener(this);
		loadData();
	}

	@Override
	public void loadData() {
		// Method 2 sends a POST with no parameters, under request id 0.
		RequestBuilder.create(0, ApiConfig.inviteUrl, 2, this).send();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Any non-zero code shows the error view. A reply without detail.invitation_code leaves
		// inviteCode null and the code view unchanged.
		if (event.response.code != 0) {
			showErrorView();
			return;
		}
		try {
			inviteCode = new JSONObject(event.response.raw).getJSONObject("detail").getString("invitation_code");
		} catch (Exception e) {
			// The stack trace is printed only in debug builds.
			if (TupoApp.debug) e.printStackTrace();
			return;
		}
		((TextView) findViewById(R.id.tv_invitecode)).setText(inviteCode);
		ShareHelper.setShareContent(this, shareService, "【我不是个自私的人哦！】",
				"我在超级学团学习，快用邀请码" + inviteCode + "注册，和我一起提升成绩吧！", INVITE_URL_PREFIX + inviteCode,
				"http://image.static.share-cdn.example/doc/f54ad12119dbb30555275694daa3e247b9c16c37_249828.png");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While inviteCode is null, whether still loading or failed, a tap does nothing.
		if (inviteCode != null) {
			ShareHelper.share(this, shareService, shareItems.get(position));
		}
	}
}

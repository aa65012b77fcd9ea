/*
 * Decides once in onCreate whether this is the viewer's own page. That flag drives the title, the
 * groups label, the edit button, the avatar tap, and the user_id sent with the profile request.
 * The profile reply fills the photo, name, signature and the school/grade text. Coming back from
 * the edit screen with RESULT_OK runs the request again.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.PopupUtil;

import org.json.JSONObject;

/**
 * A student's home page: photo, nickname, signature, school, grade and region from the profile
 * (request 0). Extras "user_id" and "nick_name" name another student; without them it is one's
 * own page, with the avatar menu and the edit button (ModifyStudentInfoActivity, request 2).
 * 我的学团 / Ta的学团 opens the student's groups (JoinedXuetuanListActivity, "isself" on one's own).
 */
public class StudentDetailActivity extends BaseActivity {

	PopupWindow menuPopup;
	private String userId;
	private boolean self;
	private ImageView photoView;
	private String photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_student_detail);
		userId = getIntent().getStringExtra("user_id");
		// An empty user_id, or one equal to the account's id, means the own page. For example,
		// extra "15" with account id 15 is the own page.
		self = TextUtils.isEmpty(userId) || userId.equals(String.valueOf(TupoApp.account.user_id));
		String nickname = getIntent().getStringExtra("nick_name");
		((TextView) findViewById(R.id.home_left)).setText(self ? getString(R.string.student_home) : nickname);
		findViewById(R.id.home).setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.student_photo);
		TextView groups = (TextView) findViewById(R.id.xuetuan_more);
		groups.setText(self ? "我的学团" : "Ta的学团");
		groups.setOnClickListener(this);
		View edit = findViewById(R.id.name_right);
		edit.setVisibility(self ? View.VISIBLE : View.GONE);
		if (self) {
			edit.setOnClickListener(new StudentEditClickListener(this));
			photoView.setOnClickListener(this);
		}
		loadData();
	}

	@Override
	public void loadData() {
		// The own page sends null for user_id; another student's page sends that student's id.
		RequestBuilder.create(0, ApiConfig.getStudentProfileUrl, 1, this).send("user_id", self ? null : userId);
	}

	/** Shows the profile's photo again. */
	void showAvatar() {
		// An empty or missing photo leaves the view's current image in place.
		if (!TextUtils.isEmpty(photo)) {
			ImageLoader.getInstance().displayImage(photo, photoView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.xuetuan_more) {
			// On the own page the id comes from the account, since the extra may be empty there.
			startActivity(new Intent(this, JoinedXuetuanListActivity.class).putExtra("isself", self)
					.putExtra("user_id", self ? String.valueOf(TupoApp.account.user_id) : userId));
		} else if (id == R.id.student_photo) {
			// The camera and album rows (StudentAlbumClickListener, StudentPhotoClickListener) stay
			// hidden.
			menuPopup = PopupUtil.showPopupMenu(this, v, R.layout.popup_student_photo, R.id.photo_refresh,
					new StudentRefreshClickListener(this), R.id.photo_camera, null);
			menuPopup.getContentView().findViewById(R.id.photo_camera).setVisibility(View.GONE);
			menuPopup.getContentView().findViewById(R.id.photo_album).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the edit screen, and RESULT_OK means a save went through, so the profile is
		// fetched again.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			loadData();
		} else if ((requestCode == 10 || requestCode == 14 || requestCode == 16) && data != null && data.getData() != null) {
			photoView.setImageURI(data.getData());
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Only a successful reply to request 0 is handled.
		if (event.response.code != 0 || event.requestId != 0) {
			return;
		}
		try {
			JSONObject u = new JSONObject(event.response.raw).getJSONObject("detail");
			photo = u.optString("photo");
			showAvatar();
			((TextView) findViewById(R.id.student_name)).setText(u.optString("nickname"));
			((TextView) findViewById(R.id.student_sign)).setText(u.optString("sign_text"));
			((TextView) findViewById(R.id.student_info)).setText(u.optString("school2") + "\n"
					+ GradeConfig.getInstance().getGradeName(u.optInt("grade")));
			// Set only after every field is filled; a parse error leaves dataLoaded as it was.
			dataLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

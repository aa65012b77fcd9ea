package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.TutorProfile;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.oss.OssUploader;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A student's page ("user_id" as a String, "nick_name"): avatar, name, school, signature, counts
 * and their groups (JoinedXuetuanListActivity). On one's own page the menu shows the avatar again;
 * a new avatar (camera 10, album 14/16: StudentAlbumClickListener and StudentPhotoClickListener,
 * in the menu once IntentFactory compiles) is uploaded and saved to the profile.
 */
public class StudentDetailActivity extends BaseActivity {
	private static final int REQUEST_PROFILE = 0;
	private static final int REQUEST_PHOTO = 1;

	String userId;
	boolean isSelf;
	TutorProfile profile;
	PopupWindow menuPopup;
	private ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_student_detail);
		userId = getIntent().getStringExtra("user_id");
		isSelf = String.valueOf(TupoApp.account.user_id).equals(userId);
		((TextView) findViewById(R.id.home_left)).setText(isSelf ? "我的主页" : getIntent().getStringExtra("nick_name"));
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.xuetuan_more).setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.photo);
		View menuButton = findViewById(R.id.bt_right);
		menuButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
		menuButton.setOnClickListener(this);
		loadData();
	}

	@Override
	public void loadData() {
		RequestBuilder.create(REQUEST_PROFILE, ApiConfig.studentPublicProfileUrl, 1, this).send("user_id", userId);
	}

	/** Shows the avatar of the profile. */
	void showAvatar() {
		if (profile != null) {
			ImageLoader.getInstance().displayImage(profile.photo, photoView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.xuetuan_more) {
			startActivity(new Intent(this, JoinedXuetuanListActivity.class).putExtra("user_id", userId)
					.putExtra("isself", isSelf));
		} else if (id == R.id.bt_right) {
			View menu = getLayoutInflater().inflate(R.layout.menu_student_avatar, null);
			menu.findViewById(R.id.refresh_photo).setOnClickListener(new StudentRefreshClickListener(this));
			menuPopup = new PopupWindow(menu, -2, -2, true);
			menuPopup.showAsDropDown(v);
		}
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			if (event.requestId == REQUEST_PROFILE) {
				return ResponseParser.parseUserProfile(new JSONObject(event.response.raw).getJSONObject("detail"));
			}
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code != 0) {
			return;
		}
		if (event.requestId == REQUEST_PROFILE && event.response.data != null) {
			dataLoaded = true;
			profile = (TutorProfile) event.response.data;
			showAvatar();
			((TextView) findViewById(R.id.name)).setText(profile.name);
			((TextView) findViewById(R.id.school)).setText(profile.school);
			((TextView) findViewById(R.id.signature)).setText(profile.signText);
			((TextView) findViewById(R.id.info)).setText("Lv." + profile.level + "  上课 " + profile.totalSecondsOfLesson / 60
					+ " 分钟  解决问题 " + profile.totalSolvedQuestions + "  好评 " + profile.totalGoodReview);
			((TextView) findViewById(R.id.xuetuan_more)).setText((isSelf ? "我的学团（" : "Ta的学团（") + profile.xuetuansTotal + "）");
		} else if (event.requestId == REQUEST_PHOTO) {
			loadData();
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		if (requestId == REQUEST_PROFILE && !dataLoaded) {
			showErrorView();
		}
	}

	/** 10: a photo from the camera (its thumbnail); 14/16: a picture picked from the album. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || (requestCode != 10 && requestCode != 14 && requestCode != 16)) {
			return;
		}
		final File file = new File(getCacheDir(), "avatar.jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			if (requestCode == 10) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.close();
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = OssUploader.uploadFile(file.getPath(), "avatar");
					RequestBuilder.create(REQUEST_PHOTO, ApiConfig.editStudentProfileUrl, 2, StudentDetailActivity.this)
							.send("photo", url);
				} catch (Exception e) {
					if (TupoApp.debug) e.printStackTrace();
				}
			}
		}).start();
	}
}

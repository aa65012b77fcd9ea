/*
 * Loads the signed-in student's profile into editable fields when the page opens. The user changes
 * parts of it through picker dialogs, the radio group and the school screen, then saves everything
 * in one request. Picks land in studentInfo and the text views, and the save reads the text boxes
 * plus studentInfo. As a result, whatever the pickers left behind is what gets sent. All three
 * server calls answer in onResponse, told apart by request id, and any nonzero response code only
 * shows the server's text.
 */
package com.ixraren.xuetuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.model.CityCache;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.PopupUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Edits one's student profile: nickname, signature, gender, region (province then city, from
 * DataCache "city"), grade, school (SchoolSelectActivity, request 3), and the password. Loaded with
 * request 0, saved with request 1 (RESULT_OK to StudentDetailActivity), password with request 2.
 */
public class ModifyStudentInfoActivity extends BaseActivity {

	/** The picked values that are sent as codes. */
	static class StudentInfo {
		String provinceCode;
		String cityCode;
		int gender;
		int categoryId;
		int gradeId;
	}

	/**
	 * Starts with null codes and zero ids. The profile reply fills province, city and grade.
	 * Gender is not assigned in this class, so it holds whatever the radio group's listener
	 * stores.
	 */
	StudentInfo studentInfo = new StudentInfo();
	Context context = this;
	TextView regionText;
	TextView categoryText;
	TextView gradeText;
	private TextView schoolText;
	private EditText nicknameEdit;
	private EditText signEdit;
	RadioButton maleRadio;
	RadioButton femaleRadio;
	Dialog provinceDialog;
	Dialog cityDialog;
	Dialog categoryDialog;
	Dialog gradeDialog;
	Dialog passwordDialog;
	/**
	 * Read only after a successful save: when gradeChanged is true, gradeName is written to the
	 * "grade" pref.
	 */
	boolean gradeChanged;
	String gradeName;
	PopupUtil.OnItemPickListener cityPickListener = new AddressPickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_modify_student_info);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.name_right).setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		signEdit = (EditText) findViewById(R.id.edit_sign);
		maleRadio = (RadioButton) findViewById(R.id.radio_male);
		femaleRadio = (RadioButton) findViewById(R.id.radio_female);
		((RadioGroup) findViewById(R.id.gender_group)).setOnCheckedChangeListener(new GenderCheckListener(this));
		regionText = (TextView) findViewById(R.id.region_text);
		gradeText = (TextView) findViewById(R.id.grade_text);
		schoolText = (TextView) findViewById(R.id.school_text);
		regionText.setOnClickListener(this);
		gradeText.setOnClickListener(this);
		schoolText.setOnClickListener(this);
		findViewById(R.id.change_password).setOnClickListener(this);
		// The fields stay empty until the request 0 reply fills them.
		loadData();
	}

	@Override
	public void loadData() {
		// Request id 0 ties the reply to the profile case in onResponse.
		RequestBuilder.create(0, ApiConfig.getStudentProfileUrl, 1, this).send();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.name_right) {
			// Nickname and signature are trimmed, the school goes as the text on screen, and
			// gender and grade go as decimal strings. For example, gradeId 7 is sent as "7".
			// Province and city are sent as they stand in studentInfo.
			RequestBuilder.create(1, ApiConfig.editStudentProfileUrl, 2, this).send("nickname",
					nicknameEdit.getText().toString().trim(), "sign_text", signEdit.getText().toString().trim(), "sex",
					String.valueOf(studentInfo.gender), "province", studentInfo.provinceCode, "city", studentInfo.cityCode,
					"grade", String.valueOf(studentInfo.gradeId), "school2", schoolText.getText().toString());
		} else if (id == R.id.region_text) {
			// The province list exists only once something has put "city" into DataCache. Without
			// it, the tap does nothing.
			Object cached = DataCache.getInstance().get("city");
			if (cached != null) {
				provinceDialog = PopupUtil.createPickerDialog(this, getString(R.string.select_city),
						((CityCache) cached).provinces, new CityPickListener(this));
				// The province pick builds the city dialog; it shows once the province one is gone.
				provinceDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(android.content.DialogInterface dialog) {
						// cityDialog is null until a province has been picked, so dismissing the
						// first province dialog without a pick shows nothing.
						if (cityDialog != null) {
							cityDialog.show();
						}
					}
				});
				provinceDialog.show();
			}
		} else if (id == R.id.grade_text) {
			// Rebuilt on each tap in GradeConfig.grades order. Each pair holds the grade name and
			// the id string GradeConfig gives for it.
			ArrayList<Pair<String, String>> grades = new ArrayList<Pair<String, String>>();
			for (String grade : GradeConfig.grades) {
				grades.add(new Pair<String, String>(grade, GradeConfig.getInstance().getGradeId(grade)));
			}
			gradeDialog = PopupUtil.createPickerDialog(this, getString(R.string.select_grade), grades,
					new GradePickListener(this));
			gradeDialog.show();
		} else if (id == R.id.school_text) {
			// The current region codes go to the school screen, so its choices follow the region
			// set before. Its answer comes back as request 3.
			startActivityForResult(new Intent(this, SchoolSelectActivity.class).putExtra("province_code",
					studentInfo.provinceCode).putExtra("city_code", studentInfo.cityCode), 3);
		} else if (id == R.id.change_password) {
			// A new dialog is built on each tap, and only its OK button gets a listener here.
			passwordDialog = new Dialog(this);
			passwordDialog.setContentView(R.layout.dialog_modify_password);
			passwordDialog.findViewById(R.id.ok).setOnClickListener(new PasswordChangeClickListener(this));
			passwordDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The school text is taken whenever data comes back, whatever resultCode is. A missing
		// "school" extra leaves the view empty.
		if (requestCode == 3 && data != null) {
			schoolText.setText(data.getStringExtra("school"));
		}
	}

	/**
	 * The two new entries are not compared here; all three strings are sent as given.
	 */
	void changePassword(String oldPassword, String newPassword, String newPassword2) {
		RequestBuilder.create(2, ApiConfig.profileUrl, 2, this).send("action", "updpwd", "password", oldPassword,
				"password2", newPassword, "password3", newPassword2);
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// For every request id, a nonzero code stops here with the server's text as a toast.
		if (event.response.code != 0) {
			ToastUtil.showToast(event.response.text);
			return;
		}
		switch (event.requestId) {
		case 0:
			try {
				// optString and optInt fall back to "" and 0, so a missing key empties its box and
				// a missing grade gives id 0.
				JSONObject u = new JSONObject(event.response.raw).getJSONObject("detail");
				nicknameEdit.setText(u.optString("nickname"));
				signEdit.setText(u.optString("sign_text"));
				schoolText.setText(u.optString("school2"));
				(u.optInt("sex") == 1 ? femaleRadio : maleRadio).setChecked(true);
				studentInfo.provinceCode = u.optString("province");
				studentInfo.cityCode = u.optString("city");
				studentInfo.gradeId = u.optInt("grade");
				gradeText.setText(GradeConfig.getInstance().getGradeName(studentInfo.gradeId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			if (gradeChanged) {
				SharedPrefs.getInstance().put("grade", gradeName);
			}
			// The in-memory account nickname takes the saved value without reloading the profile.
			TupoApp.account.studentInfo.nickname = nicknameEdit.getText().toString().trim();
			// StudentDetailActivity reloads the profile when it gets RESULT_OK for its request 2.
			setResult(RESULT_OK);
			finishPage();
			break;
		case 2:
			// Only a toast is shown; the page stays open after a password change.
			ToastUtil.showToast("修改密码成功！");
			break;
		}
	}
}

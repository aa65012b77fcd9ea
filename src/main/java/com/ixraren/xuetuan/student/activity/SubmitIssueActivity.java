/*
 * Collects a question and sends it to a teacher. Clicks go to the subject picker, the teacher
 * picker, the photo dialog (whose camera and album listeners start the pickers) or submit.
 * onActivityResult fills subjectId, tagIds, tutorId and photoPath from those pickers. submit
 * checks the text and subject, uploads any picture on a worker thread, then posts the question
 * from the UI thread; onResponse closes the page with RESULT_OK when the reply code is 0.
 */
package com.ixraren.xuetuan.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.base.util.IoUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.oss.OssUploader;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.BitmapUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asking a teacher: the question's text, its subject and tags (SelectKemuActivity), a picture from
 * the camera (request 10) or the album (14, or 16 through the document picker), and the teacher
 * (RecentContactsActivity; none asks every teacher). Send uploads the picture, then posts the
 * question; a sent question closes the screen with RESULT_OK.
 */
public class SubmitIssueActivity extends BaseActivity {

	/**
	 * The request codes tell the pickers' results apart in onActivityResult; only the camera and
	 * album codes reach the photo branch.
	 */
	private static final int REQUEST_CAMERA = 10;
	private static final int REQUEST_ALBUM = 14;
	private static final int REQUEST_ALBUM_DOCUMENT = 16;
	private static final int REQUEST_SUBJECT = 1;
	private static final int REQUEST_TEACHER = 2;

	Dialog photoDialog;
	private EditText textEdit;
	private TextView subjectText;
	private TextView teacherText;
	private ImageView photoView;
	/**
	 * These fields stay null until chosen: a null tutorId sends no teacher, and tagIds may be null
	 * even when a subject is set.
	 */
	private String subjectId;
	private String tagIds;
	private String tutorId;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_submit_issue);
		((TextView) findViewById(R.id.home_left)).setText(R.string.issue_submit_title);
		textEdit = (EditText) findViewById(R.id.issue_edit);
		subjectText = (TextView) findViewById(R.id.issue_subject);
		teacherText = (TextView) findViewById(R.id.issue_teacher);
		photoView = (ImageView) findViewById(R.id.issue_photo);
		for (View v : new View[] { findViewById(R.id.home), findViewById(R.id.bt_name_right), subjectText,
				teacherText, photoView }) {
			v.setOnClickListener(this);
		}
		// The photo dialog is built once and shown again on each photo tap.
		photoDialog = new Dialog(this);
		photoDialog.setContentView(R.layout.dialog_issue_photo);
		photoDialog.findViewById(R.id.issue_camera).setOnClickListener(new SubmitIssueCameraListener(this));
		photoDialog.findViewById(R.id.issue_album).setOnClickListener(new SubmitIssueAlbumListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.issue_subject) {
			startActivityForResult(new Intent(this, SelectKemuActivity.class), REQUEST_SUBJECT);
		} else if (id == R.id.issue_teacher) {
			startActivityForResult(new Intent(this, RecentContactsActivity.class), REQUEST_TEACHER);
		} else if (id == R.id.issue_photo) {
			photoDialog.show();
		} else if (id == R.id.bt_name_right) {
			submit();
		}
	}

	private void submit() {
		final String text = textEdit.getText().toString().trim();
		// The text is trimmed, so whitespace alone counts as empty; the text is checked first, so
		// with both missing the toast asks for the description.
		if (TextUtils.isEmpty(text) || subjectId == null) {
			ToastUtil.showToast(TextUtils.isEmpty(text) ? "请描述你的问题" : "请选择科目");
			return;
		}
		// The upload is a network call and runs off the main thread; the question request is then
		// sent back on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "";
				try {
					// Without a photo the url stays "", so "images" is sent empty.
					if (photoPath != null) {
						url = OssUploader.uploadFile(photoPath, "question");
					}
				} catch (Exception e) {
					url = "";
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast("图片上传失败，请重试");
						}
					});
					return;
				}
				final String picture = url;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RequestBuilder.create(0, ApiConfig.studentQuestionAddUrl, 2, SubmitIssueActivity.this).send(
								"text", text, "subject_id", subjectId, "kemutag_ids", tagIds, "tutor", tutorId,
								"images", picture);
					}
				});
			}
		}).start();
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Code 0 closes the page with RESULT_OK; any other reply shows the server's text and keeps
		// the form for a retry.
		if (event.response.code == 0) {
			setResult(RESULT_OK);
			finishPage();
		} else {
			ToastUtil.showToast(event.response.text);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The subject picker reports success with result code 200, not RESULT_OK; its two tag
		// names are shown joined by a space.
		if (requestCode == REQUEST_SUBJECT && resultCode == 200) {
			subjectId = data.getStringExtra("subject_id");
			tagIds = data.getStringExtra("kemutag_ids");
			subjectText.setText(data.getStringExtra("kemutag1") + " " + data.getStringExtra("kemutag2"));
		} else if (requestCode == REQUEST_TEACHER && resultCode == RESULT_OK) {
			int tutor = data.getIntExtra("tutor", 0);
			// A tutor of 0 or a missing extra gives a null tutorId, so the question goes to no one
			// teacher; for example, tutor 37 gives "37".
			tutorId = tutor > 0 ? String.valueOf(tutor) : null;
			teacherText.setText(data.getStringExtra("tutor_name"));
		} else if (resultCode == RESULT_OK && data != null) {
			String path = BlobNames.getFilePath("question_photo_" + System.currentTimeMillis() + ".jpg");
			// The camera returns its picture in the "data" extra, which is written as a JPEG of
			// quality 90.
			if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
				BitmapUtil.saveBitmap((Bitmap) data.getExtras().get("data"), path, 90);
				setPhoto(path);
			} else if ((requestCode == REQUEST_ALBUM || requestCode == REQUEST_ALBUM_DOCUMENT) && data.getData() != null) {
				// An album picture is copied into a local file so the upload can read a plain
				// path; if the copy fails, the previous photo stays.
				if (copy(data.getData(), path)) {
					setPhoto(path);
				}
			}
		}
	}

	/**
	 * The last photo set replaces any earlier one; submit uploads whatever path is held here.
	 */
	private void setPhoto(String path) {
		photoPath = path;
		photoView.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	/**
	 * Copies the content at uri in 8 KB chunks; any exception returns false, and both streams are
	 * closed in finally either way.
	 */
	private boolean copy(Uri uri, String path) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			BlobNames.ensureParentDir(path);
			out = new FileOutputStream(new File(path));
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			IoUtils.close(in);
			IoUtils.close(out);
		}
	}
}

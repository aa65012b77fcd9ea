/*
 * Decodes the given file into a bitmap and shows it. The crop button cuts the centre square and
 * hands it, with this screen, to CropImageThread. saveCroppedBitmap writes a JPEG at quality 90 to
 * output and records whether it failed. onCropSaved closes on the UI thread with RESULT_OK and the
 * file's Uri, or with RESULT_CANCELED after a failure.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the intent's data (a file Uri) to its centre square and saves it as JPEG
 * to the file named by the extra "output" (CropImageThread), then closes with RESULT_OK and that
 * file's Uri.
 */
public class CropImageActivity extends com.ixraren.xuetuan.base.BaseActivity {

	private Bitmap bitmap;
	private File output;
	/**
	 * Volatile, so a value written on another thread is visible to the UI thread's read in
	 * onCropSaved.
	 */
	private volatile boolean saveFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_crop_image);
		bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
		output = new File(getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT));
		((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
		findViewById(R.id.crop).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop && bitmap != null) {
			// Centre square: a 400x300 bitmap gives size 300, a left offset of (400-300)/2 = 50
			// and a top offset of 0. When decoding failed, bitmap is null and the click goes to
			// the base class.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			new CropImageThread(this, Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size)).start();
		} else {
			super.onClick(v);
		}
	}

	void saveCroppedBitmap(Bitmap cropped) {
		try (FileOutputStream out = new FileOutputStream(output)) {
			// compress returning false counts as a failure, the same as an IOException.
			saveFailed = !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			saveFailed = true;
			Log.e("CropImageActivity", "save failed", e);
		}
	}

	void onCropSaved() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (saveFailed) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
				}
				finish();
			}
		});
	}
}

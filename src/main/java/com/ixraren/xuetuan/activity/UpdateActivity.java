/*
 * Shows the pending version's name and notes, and installs the downloaded package on request.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.service.UpdateVersionService;
import com.ixraren.xuetuan.util.AppUpdater;
import com.ixraren.xuetuan.util.ToastUtil;

/**
 * Opened from the download notification: the new version (TupoApp.versionInfo) with its notes,
 * and installing it once the package is downloaded.
 */
public class UpdateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_update);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.bt_install).setOnClickListener(this);
		// Without versionInfo the texts keep the layout's values, and the install button does
		// nothing.
		if (TupoApp.versionInfo != null) {
			((TextView) findViewById(R.id.version_text)).setText("v" + TupoApp.versionInfo.latestVersionName);
			((TextView) findViewById(R.id.update_notes)).setText(TextUtils.join("\n", TupoApp.versionInfo.descriptions));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		} else if (v.getId() == R.id.bt_install && TupoApp.versionInfo != null) {
			// The download URL serves as the package's blob name for the BlobNames path lookup.
			String apkName = TupoApp.versionInfo.downloadUrl;
			// The install dialog opens only when no download is running and the file exists.
			// Otherwise, including when the file is missing, the user is told it is still
			// downloading.
			if (!UpdateVersionService.downloading && BlobNames.exists(BlobNames.getFilePath(apkName))) {
				new AppUpdater(this).showInstallDialog(apkName);
			} else {
				ToastUtil.showToast(R.string.update_downloading);
			}
		}
	}
}

/*
 * Handles the update dialog's confirm button. It resolves a local file from
 * TupoApp.versionInfo.downloadUrl. If that file exists and has the latest version code, it opens
 * the install dialog; otherwise it starts UpdateVersionService. In both cases the update dialog is
 * then dismissed.
 */
package com.ixraren.xuetuan.util;

import android.content.Intent;
import android.view.View;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.service.UpdateVersionService;

import java.io.File;

class UpdateClickListener implements View.OnClickListener {
    //bind Outer Class
    final AppUpdater checker;

    UpdateClickListener(AppUpdater checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(View v) {
        String apkName = TupoApp.versionInfo.downloadUrl;
        String apkPath = BlobNames.getFilePath(apkName);
        if (new File(apkPath).exists()
                && checker.isDownloadedApkValid(apkPath)) {
            // Passes the name rather than the path, because installApk resolves it through
            // BlobNames again.
            checker.showInstallDialog(apkName);
        }
        else {
            // 进行应用内更新
            Intent intent = new Intent(checker.context, UpdateVersionService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            checker.context.startService(intent);
        }
        if (checker.updateDialog != null) {
            checker.updateDialog.dismiss();
        }
    }
}

/*
 * Handles the install dialog's confirm button. It installs the package name it was built with
 * through the updater, then closes the updater's install dialog if one is set.
 */
package com.ixraren.xuetuan.util;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
    //bind Outer Class
    final AppUpdater checker;

    private final String apkPath;

    InstallClickListener(AppUpdater checker, String apkPath) {
        this.checker = checker;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(View v) {
        checker.installApk(apkPath);
        if (checker.installDialog != null) {
            checker.installDialog.dismiss();
        }
    }
}

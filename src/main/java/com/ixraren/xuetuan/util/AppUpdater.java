/*
 * Asks the server whether a newer app version exists and leads the user to download or install it.
 * checkUpdate sends this build's version code, stores a parsed reply in the shared
 * TupoApp.versionInfo and, when that reply flags a new version, calls showUpdateDialog. The
 * confirm button's UpdateClickListener either reuses an already downloaded package and opens
 * showInstallDialog, or starts UpdateVersionService. InstallClickListener then calls installApk.
 * The dialogs and isDownloadedApkValid read TupoApp.versionInfo, so it must be set first, which
 * onResponse does.
 */
package com.ixraren.xuetuan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiModels;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.parser.ResponseParser;

import java.io.File;

/**
 * 类描述：应用内更新checker
 */
public class AppUpdater {
    /**
     * Built once per instance and reused for each update dialog, so the listener reaches this
     * instance's context and updateDialog.
     */
    private View.OnClickListener updateClickListener = new UpdateClickListener(this);
    /**
     * Kept so that UpdateClickListener can dismiss this dialog after acting. It is null until
     * showUpdateDialog succeeds.
     */
    Dialog updateDialog;
    Dialog installDialog;
    /**
     * Used for package lookups, dialogs, starting the update service and launching the installer.
     */
    Context context;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Asks the server for the latest version (ApiConfig.checkUpdateUrl with this build's
     * version_code); the reply becomes TupoApp.versionInfo and a newer one is offered.
     */
    public void checkUpdate() {
        // If this package cannot be found, the value stays 0 and the request is still sent with
        // it.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only parseResponse and onResponse act on the reply. The other callbacks are empty, so
        // request errors and cached replies produce no dialog.
        RequestBuilder.create(0, ApiConfig.checkUpdateUrl, 1, new ResponseCallback() {
            @Override
            public void onRequestStart(int state) {
            }

            @Override
            public Object parseResponse(ApiEvent event) {
                try {
                    // A reply that fails to parse becomes null data, and onResponse then skips it.
                    return ResponseParser.parseVersionInfo(event.response.raw);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onCacheLoaded(ApiEvent event) {
            }

            @Override
            public void onResponse(ApiEvent event) {
                // Null data leaves any earlier TupoApp.versionInfo in place and shows nothing.
                if (event.response.data != null) {
                    TupoApp.versionInfo = (ApiModels.VersionInfo) event.response.data;
                    if (TupoApp.versionInfo.hasNewVersion) {
                        showUpdateDialog();
                    }
                }
            }

            @Override
            public void onRequestError(int requestId, int code, String message, ApiEvent event) {
            }
        }).send("version_code", String.valueOf(versionCode));
    }

    /**
     * 询问用户是否需要更新最新版本
     */
    public void showUpdateDialog() {
        try {
            StringBuilder builder = new StringBuilder();
            String[] notes = TupoApp.versionInfo.descriptions;
            // Each description gets its own line. For example, descriptions {"a", "b"} give
            // "a\nb\n". A null versionInfo or descriptions array throws here, the exception is
            // caught below, and no dialog is shown.
            for (int i = 0; i < TupoApp.versionInfo.descriptions.length; i++) {
                builder.append(notes[i] + "\n");
            }
            updateDialog = DialogHelper.getInstance().showLeftAlignDialog(context, "版本更新", builder.toString(),
                    "立即更新", "暂不更新", updateClickListener, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断本地安装包是否为最新版本
     * 
     * @param apkPath
     * @return
     */
    final boolean isDownloadedApkValid(String apkPath) {
        // getPackageArchiveInfo reads the package file without installing it and returns null when
        // the file is not a readable package, so an unreadable file fails this check.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        // Only an exact match with latestVersionCode passes, so both older and newer package files
        // are rejected and downloaded again.
        if (info != null && info.versionCode == TupoApp.versionInfo.latestVersionCode) {
            return true;
        }
        return false;
    }

    public void showInstallDialog(String apkPath) {
        // Despite the parameter name, the value goes on to installApk, which treats it as a file
        // name and resolves it through BlobNames.getFilePath.
        installDialog = DialogHelper.getInstance().showDefaultDialog(context, "最新版本已下载，请点击确定安装!", null, "确定", "取消",
                new InstallClickListener(this, apkPath), null);
    }

    final void installApk(String apkName) {
        // The name is resolved to a full path here, which is why callers pass the bare name.
        String apkPath = BlobNames.getFilePath(apkName);
        // Android 7 and later refuse a file:// address handed to another app.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(apkPath)) : Uri.fromFile(new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-Activity context.
        // FLAG_GRANT_READ_URI_PERMISSION lets it read the FileProvider address.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The package-archive MIME type directs this view intent to an app that installs packages.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

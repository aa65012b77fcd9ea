package com.ixraren.xuetuan.activity;

import android.os.Handler;
import android.os.Message;

import com.ixraren.xuetuan.util.ToastUtil;

/**
 * Takes the album scan's result on the main thread: 0 the scan ended (show the pictures and
 * build the folder popup), 1 the media store could not be read.
 */
class ScanResultHandler extends Handler {

	final AlbumSelectorActivity albumActivity;

	ScanResultHandler(AlbumSelectorActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (albumActivity.loadingDialog != null) {
			albumActivity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			albumActivity.loadImages();
			albumActivity.showDirPopup();
			break;
		case 1:
			ToastUtil.showToast("无法读取相册");
			break;
		}
	}
}

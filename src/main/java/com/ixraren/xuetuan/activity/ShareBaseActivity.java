/*
 * Base for screens with a share grid: onCreate builds the share service, and each grid tap is
 * routed by the drawable id the adapter returns for that position.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ShareAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ShareHelper;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 定义分享Activity基类
 */
public abstract class ShareBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate and used for third-party platform shares in onItemClick.
	 */
	protected UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareService = ShareHelper.createService(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter items are drawable ids boxed as Integer. The app's own icon calls
		// shareToContacts, the link icon does nothing here, and any other icon is looked up in
		// ShareAdapter.platformIcons to pick the platform.
		int icon = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
		if (icon == R.drawable.share_icon_xuetuan) {
			shareToContacts();
		} else if (icon == R.drawable.share_icon_link) {

		} else {
			ShareHelper.share(this, shareService, ShareAdapter.platformIcons.get(icon));
		}
		// Reached after every branch, including the link icon, so the share dialog always closes.
		dialog.dismiss();
	}

	/**
	 *  分享给联系人
	 */
	public abstract void shareToContacts();
}

package com.ixraren.xuetuan.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ShareAdapter;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ShareHelper;

class TeacherShareItemClickListener implements AdapterView.OnItemClickListener {

	final TeacherDetailActivity activity;

	TeacherShareItemClickListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Adapter items are drawable ids. The id selects a contact share, nothing for the link
		// icon, or a mapped platform.
		int icon = (Integer) ((Adapter) parent.getAdapter())
				.getItem(position);
		if (icon == R.drawable.share_icon_xuetuan) {

			// A contact share passes title, text, image and teacher id with type 7; its result
			// returns under request code 51.
			activity.startActivityForResult(IntentFactory.createShareIntent(activity, 7, 0, new String[] { activity.shareTitle, activity.shareText, activity.shareImage, activity.teacherId + "" }),
					51);
		} else if (icon == R.drawable.share_icon_link) {

		} else {
			ShareHelper.share(activity, activity.shareService, ShareAdapter.platformIcons.get(icon));
		}
		activity.dialog.dismiss();
	}
}

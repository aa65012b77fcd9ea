/*
 * Handles taps in the share dialog's grid: the tapped icon id picks an external platform to share
 * to, then the dialog closes.
 */
package com.ixraren.xuetuan.im;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ShareAdapter;
import com.ixraren.xuetuan.util.ShareHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final CourseWhiteboardView whiteboardView;
	ShareItemClickListener(CourseWhiteboardView whiteboardView) {
		this.whiteboardView = whiteboardView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's items must be Integer drawable ids, and the id doubles as the key into
		// ShareAdapter.platformIcons.
		int icon = (Integer) ((Adapter) parent.getAdapter())
				.getItem(position);
		
		// the in-app and link entries are not shared to an external platform
		if (icon != R.drawable.share_icon_xuetuan
				&& icon != R.drawable.share_icon_link) {
			
			ShareHelper
					.share(whiteboardView.context, whiteboardView.shareService,
							ShareAdapter.platformIcons.get(Integer.valueOf(icon)));
		}
		// Dismissed on every tap, including the in-app and link entries.
		whiteboardView.shareDialog.dismiss();
	}
}

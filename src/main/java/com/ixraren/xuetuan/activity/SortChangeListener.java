package com.ixraren.xuetuan.activity;

import android.widget.RadioGroup;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;

/**
 * Switches the album between time and name order, keeps the choice under "album_orderby" and
 * scans again.
 */
class SortChangeListener implements RadioGroup.OnCheckedChangeListener {

	final AlbumSelectorActivity albumActivity;

	SortChangeListener(AlbumSelectorActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int mode = checkedId == R.id.id_name_rbt ? 1 : 0;
		if (mode != albumActivity.sortMode) {
			albumActivity.sortMode = mode;
			SharedPrefs.getInstance().putInt("album_orderby", mode);
			albumActivity.startScan();
		}
	}
}

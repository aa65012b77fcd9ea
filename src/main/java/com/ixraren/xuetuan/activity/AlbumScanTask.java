/*
 * Scans the device's JPEG and PNG images through the media content provider, ordered by
 * modification date, and adds one ImageFolder per distinct parent directory to the activity's
 * folders list. The entry count of each directory is added to imageCount. When done it sends
 * message 0 to the activity's scanHandler, or message 1 if the query gives no cursor.
 */
package com.ixraren.xuetuan.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.image.selector.bean.ImageFolder;

import java.io.File;

class AlbumScanTask implements Runnable {

	final AlbumSelectorActivity albumActivity;

	AlbumScanTask(AlbumSelectorActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public void run() {
		String firstImage = null;
		Uri imageUri = Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = albumActivity.getContentResolver();
		Cursor cursor = cr.query(imageUri, null,
			Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", new String[] {
				"image/jpeg", "image/png" }, Media.DATE_MODIFIED);
		// A null cursor ends the scan at once with message 1 and leaves folders unchanged.
		if (cursor == null) {
			albumActivity.scanHandler.sendEmptyMessage(1);
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
			if (TextUtils.isEmpty(path))
				continue;
			if (firstImage == null) {
				firstImage = path;
			}
			File parentFile = new File(path).getParentFile();
			if (parentFile == null)
				continue;
			String dir = parentFile.getAbsolutePath();
			// scannedDirs stops a directory from being added twice, so the first image met in each
			// directory becomes its firstImage; it must be non-null when run starts.
			if (albumActivity.scannedDirs.contains(dir))
				continue;
			albumActivity.scannedDirs.add(dir);
			ImageFolder imageFolder = new ImageFolder();
			imageFolder.setDir(dir);
			imageFolder.setFirstImage(path);
			String[] names = albumActivity.listEntries(parentFile);
			int count = 0;
			// If listEntries returns null, the folder counts as 0 and imageCount is unchanged.
			if (names != null) {
				count = names.length;
			}
			albumActivity.imageCount += count;
			imageFolder.setImageCount(count);
			albumActivity.folders.add(imageFolder);
		}
		cursor.close();
		albumActivity.scannedDirs = null;
		albumActivity.scanHandler.sendEmptyMessage(0);
	}
}

package com.ixraren.xuetuan.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets through the JPEG and PNG names of a folder (name order lists names).
 */
class ImageNameFilter implements FilenameFilter {

	final AlbumSelectorActivity albumActivity;

	ImageNameFilter(AlbumSelectorActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public boolean accept(File dir, String name) {
		return isImage(name);
	}

	static boolean isImage(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}

package com.ixraren.xuetuan.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through the JPEG and PNG files of a folder (time order lists files).
 */
class ImageFileFilter implements FileFilter {

	final AlbumSelectorActivity albumActivity;

	ImageFileFilter(AlbumSelectorActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && ImageNameFilter.isImage(file.getName());
	}
}

// Stand-in for the image-selector library's folder model (com.image.selector.bean.ImageFolder),
// which no registry serves: one picture folder of the album picker.
package com.image.selector.bean;

public class ImageFolder {

	private String dir;
	private String name;
	private String firstImage;
	private int imageCount;

	public String getDir() {
		return dir;
	}

	/** Setting the folder also names it after its last path part. */
	public void setDir(String dir) {
		this.dir = dir;
		this.name = dir.substring(dir.lastIndexOf('/') + 1);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstImage() {
		return firstImage;
	}

	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
}

/*
 * Plain holder for a version name, change log text and download URL.
 */
package com.ixraren.xuetuan.bean;

public class UpdateInfo {
	public String versionName;
	public String changeLog;
	public String downloadUrl;
}

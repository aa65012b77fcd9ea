/*
 * Holds the intent extra keys and local broadcast action names shared by the playback activity,
 * its download service request and DownloadReceiver.
 */
package com.ixraren.basewhiteboard;

public class IntentKeys {
	public static final String courseIdKey = "course_id";
	public static final String destFolderKey = "dest_folder";
	public static final String isOverKey = "isover";
	public static final String seekToKey = "seek_to";
	
	public static final String downloadSuccessAction = "action_download_anim_whiteboar_successed";
	public static final String downloadFailedAction = "action_download_anim_whiteboar_failed";
}

package com.base.util;

import android.content.Context;

import com.base.app.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Where the app keeps its files: text caches by key under the app's files folder (internal) or
 * its external files folder (external, the app's own folder when there is no external storage),
 * and downloaded files by URL.
 */
public class BlobNames {

	/** The folder of the app's data lists (e.g. schools: gaozhong/<province>.json), ending with a separator. */
	public static String rootPath = AppContextHolder.context == null ? ""
			: new File(externalDir(), "data").getPath() + File.separator;

	private static File internalDir() {
		return new File(AppContextHolder.context.getFilesDir(), "cache");
	}

	private static File externalDir() {
		File dir = AppContextHolder.context.getExternalFilesDir(null);
		return new File(dir != null ? dir : AppContextHolder.context.getFilesDir(), "cache");
	}

	/** Keys are URLs with their params, so each is stored under the hash of the key. */
	public static String toInternalPath(String key) {
		return new File(internalDir(), HashUtil.hashString(key)).getPath();
	}

	public static String toExternalPath(String key) {
		return new File(externalDir(), HashUtil.hashString(key)).getPath();
	}

	/** The local file that a downloaded URL is kept in, named by the URL's hash and extension. */
	public static String getFilePath(String url) {
		return getFilePath(url, getFileName(url));
	}

	/** The same, with the extension taken from the given file name (an attachment's own name). */
	public static String getFilePath(String url, String fileName) {
		String ext = getExtension(getFileName(fileName));
		String name = HashUtil.hashString(url) + (ext.length() > 0 && ext.length() <= 5 ? "." + ext : "");
		return new File(new File(externalDir(), "files"), name).getPath();
	}

	/** The folder of one board course of a class, ending with a separator. */
	public static String getCourseDir(String classId, String courseId) {
		return new File(new File(externalDir(), "course"), classId + File.separator + courseId).getPath() + File.separator;
	}

	/** The folder a board replay works in; made again on each call, since a finished replay deletes it. */
	public static File getDataSaveFolder(Context context) {
		File folder = new File(context.getFilesDir(), "board");
		folder.mkdirs();
		return folder;
	}

	/** The app's external folder, ending with a separator; emotion packs lie in its emotion folder. */
	public static final String baseDir = AppContextHolder.context == null ? ""
			: externalDir().getParent() + File.separator;
	public static final String emotionDir = baseDir + "emotion";

	/** The group of an emotion pack folder is its name. */
	public static String getGroupName(String dir) {
		return dir;
	}

	/** A chat picture to send, kept under its local send time and name. */
	public static String getImagePath(String localTs, String name) {
		return new File(new File(externalDir(), "chat"), localTs + "_" + name).getPath();
	}

	/** A recorded chat voice to send, kept under its local send time and name. */
	public static String getAudioPath(String localTs, String name) {
		return getImagePath(localTs, name);
	}

	/** The one voice recording in progress; each new recording overwrites it. */
	public static final String recordFile = baseDir + "record.m4a";

	/** The saved picture of a QR code, named by the hash of its text. */
	public static String getQrCodePath(String text) {
		return new File(new File(externalDir(), "qrcode"), HashUtil.hashString(text) + ".jpg").getPath();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static void ensureParentDir(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/** The file's text as UTF-8, or "" when it can't be read. */
	public static String readFile(String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return StreamUtils.readString(in, "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			IoUtils.close(in);
		}
	}

	/** The text (UTF-8) of a file bundled in the app's assets, or "" when there is none. */
	public static String readAsset(String name) {
		InputStream in = null;
		try {
			in = AppContextHolder.context.getAssets().open(name);
			return StreamUtils.readString(in, "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			IoUtils.close(in);
		}
	}

	/** The last part of a path or URL, without a query. */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		int query = path.indexOf('?');
		if (query != -1) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The MIME type that the file's name tells, or any type when it tells none. */
	public static String getMimeType(File file) {
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type != null ? type : "*/*";
	}

	/** The text after the last dot of a file name, or "". */
	public static String getExtension(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot == -1 ? "" : filename.substring(dot + 1);
	}

	/** Deletes every cached text and downloaded file. */
	public static void clear() {
		deleteCache(internalDir());
		deleteCache(externalDir());
	}

	/** Deletes the cached texts lying directly in the folder and its downloaded files folder. */
	private static void deleteCache(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isFile()) {
					child.delete();
				}
			}
		}
		delete(new File(dir, "files"));
	}

	/** The bytes of the cached texts lying directly in the folder and of its downloaded files. */
	private static long cacheSize(File dir) {
		long size = size(new File(dir, "files"));
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isFile()) {
					size += child.length();
				}
			}
		}
		return size;
	}

	/** The texts of a JSON array file; empty when the file is missing or not such an array. */
	public static java.util.LinkedList<String> readList(String path) {
		java.util.LinkedList<String> list = new java.util.LinkedList<String>();
		String text = exists(path) ? readFile(path) : null;
		try {
			org.json.JSONArray array = new org.json.JSONArray(text == null ? "[]" : text);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Clears the caches; true when nothing is left. */
	public static boolean clearCache() {
		clear();
		return getCacheSize() == 0;
	}

	/** The bytes that the caches and downloaded files take. */
	public static long getCacheSize() {
		return cacheSize(internalDir()) + (externalDir().equals(internalDir()) ? 0 : cacheSize(externalDir()));
	}

	private static long size(File file) {
		File[] children = file.listFiles();
		long size = children == null ? file.length() : 0;
		if (children != null) {
			for (File child : children) {
				size += size(child);
			}
		}
		return size;
	}

	/** A size for people: "0B", "512B", "1.5KB", "2.0MB", "1.1GB". */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = {"KB", "MB", "GB"};
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** A file bundled with the app under assets/, as text; empty when it isn't there. */
	public static String readCacheFile(String name) {
		java.io.InputStream in = null;
		try {
			in = AppContextHolder.context.getAssets().open(name);
			return StreamUtils.readString(in, "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			IoUtils.close(in);
		}
	}
}

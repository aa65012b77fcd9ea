/*
 * Resolves local emoticon image paths and loads every emoticon group found on disk. Each
 * subdirectory of the emotion directory is one group. Its descriptor file ending in "json" is read
 * as GBK text, and each key of its "files" object becomes an UpdateInfo entry under that group.
 */
package com.ixraren.xuetuan.im;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.bean.UpdateInfo;

public class EmotionLoader {

	/* 本地地址为 表情目录/名称中"_"之前的前缀/名称
	 */
	public static String getEmotionFilePath(String name) {
		// The name must contain "_", because otherwise indexOf returns -1 and substring throws.
		// For "abc_01.png" the prefix is "abc", giving emotionDir/abc/abc_01.png.
		String prifix = name.substring(0, name.indexOf("_"));
		return "" + BlobNames.emotionDir + File.separator + prifix
				+ File.separator + name;
	}

	/**
	 * 返回本地所有表情，形如
	 * <分组名，<资源名，UpdateInfo>>
	 */
	public static HashMap<String, LinkedHashMap<String, UpdateInfo>> loadEmotionMap() {
		String filePath = BlobNames.baseDir + "emotion";
		HashMap<String, LinkedHashMap<String, UpdateInfo>> emotionMap = new HashMap<String, LinkedHashMap<String, UpdateInfo>>();
		File file = new File(filePath);
		if (file.exists()) {
			File[] files = file.listFiles();
			for (File gp : files) {
				if (gp.isDirectory()) {
					File[] gdPics = gp.listFiles();
					LinkedHashMap<String, UpdateInfo> gdInfos = new LinkedHashMap<String, UpdateInfo>();
					JSONObject obj = null;
					// If a group holds several json files, obj keeps the last one that parsed, and
					// a file that fails to parse leaves the earlier result.
					for (File pic : gdPics) {
						if (pic.getName().endsWith("json")) {
							try {
								String json = null;
								StringBuilder sb = new StringBuilder();
								InputStreamReader fis = new InputStreamReader(new FileInputStream(pic), "GBK");
								BufferedReader reader = new BufferedReader(fis);
								while (true) {
									String line = reader.readLine();
									if (line == null) {
										json = sb.toString();
										if (!TextUtils.isEmpty(json)) {
											obj = new JSONObject(json).getJSONObject("files");
										}
										fis.close();
										break;
									}
									sb.append(line);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (obj != null) {
						try {
							Iterator<String> iterator = obj.keys();
							while (iterator.hasNext()) {
								// LinkedHashMap keeps entries in the order the keys are iterated.
								UpdateInfo info = new UpdateInfo();
								String name = iterator.next();
								info.versionName = name;
								info.downloadUrl = obj.getJSONObject(name).getString("text");
								info.changeLog = obj.getJSONObject(name).getString("download_url");
								gdInfos.put(name, info);
							}
							// The group is added only after every entry parses, so one missing
							// field throws and drops the whole group.
							emotionMap.put(BlobNames.getGroupName(gp.getName()), gdInfos);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return emotionMap;
		} else {
			// A missing emotion directory yields an empty map rather than null.
			return emotionMap;
		}
	}
}

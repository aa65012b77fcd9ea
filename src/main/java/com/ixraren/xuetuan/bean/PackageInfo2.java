/*
 * Parses a list of package descriptions, each with an id, enabled flag, cover photo, description,
 * name and download URL.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageInfo2 implements Serializable{
	private static final long serialVersionUID = 6576385840099555955L;
	public int packageId;
	public boolean enabled;
	public String coverPhoto;
	public String description;
	public String packageName;
	public String downloadUrl;
	
	/**
	 * Requires the "packages" array and converts each element in order through fromJson.
	 */
	public static ArrayList<PackageInfo2> parseList(JSONObject obj)throws JSONException{
		ArrayList<PackageInfo2> packages = new ArrayList<PackageInfo2>();
		JSONArray array = obj.getJSONArray("packages");
		for(int i=0; i<array.length(); i++) {
			packages.add(PackageInfo2.fromJson(array.optJSONObject(i)));
		}
		return packages;
	}
	
	public static PackageInfo2 fromJson(JSONObject obj) throws JSONException {
		PackageInfo2 aPackage = new PackageInfo2();
		// Every key is read with a get method, so a missing or mistyped field throws JSONException
		// and, through parseList, fails the whole list.
		aPackage.packageId = obj.getInt("package_id");
		aPackage.enabled = obj.getBoolean("is_enabled");
		aPackage.coverPhoto = obj.getString("cover_photo");
		aPackage.description = obj.getString("description");
		aPackage.packageName = obj.getString("package_name");
		aPackage.downloadUrl = obj.getString("download_url");
		
		return aPackage;
	}
}

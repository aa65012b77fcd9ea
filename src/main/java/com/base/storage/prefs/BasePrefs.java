/*
 * Opens the named private prefs file on first use through AppContextHolder.context, which must be
 * set by then, and reads or writes single keys of four types.
 */
package com.base.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.app.AppContextHolder;

/**
 * Typed access to one SharedPreferences file, opened lazily from the application context.
 */
public abstract class BasePrefs {

	private final String fileName;
	/**
	 * Null until getPrefs first runs.
	 */
	private SharedPreferences prefs;

	protected BasePrefs(String fileName) {
		this.fileName = fileName;
	}

	protected SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = AppContextHolder.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public int getInt(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	/**
	 * Each put opens its own editor and calls apply, so the value can be read at once while the
	 * disk write happens later in the background.
	 */
	public void putInt(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public void putString(String key, String value) {
		getPrefs().edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return getPrefs().getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		getPrefs().edit().putLong(key, value).apply();
	}
}

package com.base.storage.prefs;

/**
 * The app's default prefs file, shared by all accounts.
 */
public class SharedPrefs extends BasePrefs {

	private static SharedPrefs instance;

	private SharedPrefs() {
		super("default");
	}

	public static synchronized SharedPrefs getInstance() {
		if (instance == null) {
			instance = new SharedPrefs();
		}
		return instance;
	}

	/** Stores an Integer, Long or Boolean under its own type and anything else as a String. */
	public void put(String key, Object value) {
		if (value instanceof Integer) {
			putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value);
		} else {
			putString(key, value == null ? null : value.toString());
		}
	}
}

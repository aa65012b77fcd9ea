/*
 * Carries a user's free-trial state, filled from JSON by fromJson.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeTrialStatus implements Serializable {
	private static final long serialVersionUID = -7034111582978910668L;
	public int customStatus;
	public long freeTrialStartTime;
	public boolean joined;
	public int role;
	public int expireDay;

	/**
	 * Every key is optional: a missing key leaves its field at 0 or false, so an empty object
	 * yields an all-default status.
	 */
	public static FreeTrialStatus fromJson(JSONObject j) throws JSONException {
		FreeTrialStatus s = new FreeTrialStatus();
		s.customStatus = j.optInt("custom_status");
		s.freeTrialStartTime = j.optLong("free_trial_start_time");
		s.joined = j.optBoolean("joined");
		s.role = j.optInt("role");
		s.expireDay = j.optInt("expire_day");
		return s;
	}
}

/*
 * Serializable billing result whose fromJson reads no keys, so an instance built there keeps
 * success at its default false.
 */
package com.ixraren.xuetuan.student.billing;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult implements Serializable {
	private static final long serialVersionUID = 4199260755463622094L;

	public static ChargeResult fromJson(JSONObject jsonObject) throws JSONException {
		ChargeResult item = new ChargeResult();
		return item;
	}

	public boolean success;

}

/*
 * Serializable billing type whose fromJson factory returns a new, empty instance without reading
 * any key of the given object.
 */
package com.ixraren.xuetuan.student.billing;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeItem implements Serializable {
	private static final long serialVersionUID = -7365420469290637173L;

	public static ChargeItem fromJson(JSONObject jsonObject) throws JSONException {
		ChargeItem item = new ChargeItem();
		return item;
	}

}

/*
 * Maps a balance-and-cost JSON object onto a serializable holder with public fields, plus a list
 * of nested CostDetail entries parsed the same way. The opt* getters return 0, false or the empty
 * string for missing keys instead of throwing.
 */
package com.ixraren.xuetuan.student.billing;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfo implements Serializable {
	private static final long serialVersionUID = -3922164885099651511L;

	public static BalanceInfo fromJson(JSONObject jsonObject) throws JSONException {
		BalanceInfo item = new BalanceInfo();
		item.balance = jsonObject.optInt("balance");
		item.balanceIsEnough = jsonObject.optBoolean("balance_is_enough");
		// costDetails stays null when cost_detail is absent or not an array. An entry that is not
		// a JSON object makes getJSONObject throw a JSONException out of fromJson.
		JSONArray array = jsonObject.optJSONArray("cost_detail");
		if (array != null) {
			item.costDetails = new ArrayList<CostDetail>();
			for (int i = 0, count = array.length(); i < count; i++) {
				item.costDetails.add(CostDetail.fromJson(array.getJSONObject(i)));
			}
		}
		item.name = jsonObject.optString("name");
		item.paidBalance = jsonObject.optInt("paid_balance");
		item.totalCost = jsonObject.optInt("total_cost");
		item.transactionId = jsonObject.optString("transaction_id");
		item.showOrigin = jsonObject.optInt("show_origin");
		item.originCost = jsonObject.optInt("origin_cost");
		return item;
	}

	public int balance;
	public boolean balanceIsEnough;
	public ArrayList<CostDetail> costDetails;
	public String name;
	public int paidBalance;
	public int totalCost;
	public String transactionId;
	public int showOrigin;
	public int originCost;

	public static class CostDetail implements Serializable {
		private static final long serialVersionUID = 7283457354459503319L;

		/**
		 * Reads charge_id, price and explain. Absent keys give 0, 0 and the empty string.
		 */
		public static CostDetail fromJson(JSONObject jsonObject) throws JSONException {
			CostDetail item = new CostDetail();
			item.chargeId = jsonObject.optInt("charge_id");
			item.price = jsonObject.optInt("price");
			item.explain = jsonObject.optString("explain");
			return item;
		}
		
		public int chargeId;
		public int price;
		public String explain;
	}

}

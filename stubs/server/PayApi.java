/*
 * Stand-in for the app's server (see StubServer): wallet and payments, behind the billing gate. It
 * takes no money: a user has no balance unless the data (or a test, by code) gives one (balance,
 * in fen, server-only); an Alipay recharge or order is created and stays unpaid (status 0), a
 * phone card is refused (kept as a failed recharge, status 3). What the balance covers it pays: a
 * paid group's fee (/xuetuan/user prepare_pay and pay; GroupApi's join spends it too) and the
 * weike course (/android/prebuy, /android/buy). Records: /student/money rechargelog and
 * paymentlog. /invite gives the user's invitation code; / answers the coin pages.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PayApi {

	static final String WEIKE = "junior1_math";

	static void register(StubServer s) {
		s.on("/student/money", PayApi::money);
		s.on("/pay/shenzhoufu", c -> {
			JSONObject u = c.login();
			c.need("card_sn");
			c.need("card_pwd");
			record(c, u, "recharge", c.num("pay_money", 0), 3);
			throw new Call.Fail(1, "充值卡无效，充值失败");
		});
		s.on("/xuetuan/user", PayApi::xuetuan);
		// The coin (钞币) pages' endpoint (ApiConfig.rootUrl): the app reads no field of it yet.
		s.on("/", c -> {
			c.login();
			return new JSONObject();
		});
		s.on("/invite", c -> {
			JSONObject u = c.login();
			u.putIfAbsent("invitation_code", Integer.toString(u.getIntValue("user_id") * 7919 + 100000, 36));
			return Store.obj("invitation_code", u.get("invitation_code"));
		});
		s.on("/android/prebuy/" + WEIKE, c -> prepare(c, weike(c), "weike"));
		s.on("/android/buy/" + WEIKE, c -> pay(c, "weike"));
	}

	private static JSONObject money(Call c) {
		JSONObject u = c.login();
		String action = String.valueOf(c.action());
		JSONObject d = Store.obj("balance", balance(u));
		JSONArray records = new JSONArray();
		switch (action) {
			case "recharge":
				long fen = c.num("money", 0);
				if (fen <= 0 || !"2".equals(c.str("s"))) {
					throw new Call.Fail(1, "充值金额不对");
				}
				d.put("next", order(c, u, "recharge", fen, "账户充值"));
				return d;
			case "rechargelog":
				for (JSONObject o : c.page(mine(c, "orders", u, "recharge"), 20, d)) {
					records.add(Store.obj("create_time", o.get("create_time"), "money", o.getLongValue("total") / 100.0,
							"midou", o.getLongValue("total") / 100.0, "status", o.get("status"), "score", o.get("id")));
				}
				break;
			case "paymentlog":
				for (JSONObject o : c.page(mine(c, "payments", u, null), 20, d)) {
					records.add(o);
				}
				break;
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
		d.put("records", records);
		return d;
	}

	private static JSONObject xuetuan(Call c) {
		String action = String.valueOf(c.action());
		switch (action) {
			case "prepare_pay":
				return prepare(c, group(c, c.need("cid")), c.need("cid"));
			case "pay":
				return pay(c, c.need("cid"));
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	/** What the item costs (fen) and what the user's balance covers; opens a transaction. */
	private static JSONObject prepare(Call c, JSONObject item, String what) {
		JSONObject u = c.login();
		long total = item.getLongValue("total");
		String tid = Store.randomHex(8);
		c.store.list("transactions").add(Store.obj("transaction_id", tid, "user_id", u.get("user_id"),
				"what", what, "total", total, "name", item.get("name")));
		long origin = item.getLongValue("origin");
		JSONArray costs = new JSONArray();
		costs.add(Store.obj("charge_id", 1, "price", total, "explain", item.getString("explain")));
		return Store.obj("balance", balance(u), "balance_is_enough", balance(u) >= total,
				"cost_detail", costs,
				"name", item.get("name"), "paid_balance", 0, "total_cost", total, "transaction_id", tid,
				"show_origin", origin > total ? 1 : 0, "origin_cost", origin);
	}

	/** Pays a transaction: pay_type 1 from the balance alone, 2 by an Alipay order (never paid). */
	private static JSONObject pay(Call c, String what) {
		JSONObject u = c.login();
		JSONObject t = c.store.find("transactions", "transaction_id", c.need("transaction_id"));
		if (t == null || !what.equals(t.getString("what")) || !t.get("user_id").equals(u.get("user_id"))) {
			throw new Call.Fail(1, "交易不存在");
		}
		long total = t.getLongValue("total");
		if ("2".equals(c.str("pay_type"))) {
			return Store.obj("orderinfo", order(c, u, what, total, t.getString("name")));
		}
		if (balance(u) < total) {
			throw new Call.Fail(1, "余额不足，请先充值");
		}
		spend(c, u, total, t.getString("name"));
		c.store.list("transactions").remove(t);
		if (what.equals("weike")) {
			u.put("weike_bought", true);
			u.put("membership", 1);
		} else {
			JSONArray members = c.store.xuetuan(what).getJSONArray("members");
			if (!Store.contains(members, u.get("user_id"))) {
				members.add(u.get("user_id"));
			}
		}
		return Store.obj("balance", balance(u));
	}

	/** A paid group as an item to buy; a free group or an unknown one is refused. */
	private static JSONObject group(Call c, String cid) {
		JSONObject x = c.store.xuetuan(cid);
		if (x == null) {
			throw new Call.Fail(1, "学团不存在");
		}
		if (x.getJSONArray("members") == null) {
			x.put("members", new JSONArray());
		}
		long total = Math.round(Double.parseDouble(x.getString("price") == null || x.getString("price").isEmpty()
				? "0" : x.getString("price")) * 100);
		return Store.obj("group", x, "total", total, "name", x.get("channel_name"),
				"explain", x.getString("description"));
	}

	private static JSONObject weike(Call c) {
		JSONObject w = c.store.db.getJSONObject("weike_sale");
		if (w == null) {
			throw new Call.Fail(1, "没有可购买的微课");
		}
		return Store.obj("total", w.get("price"), "origin", w.get("origin_price"), "name", w.get("name"),
				"explain", w.get("explain"));
	}

	private static long balance(JSONObject u) {
		return u.getLongValue("balance");
	}

	/** Takes the cost off the balance and keeps a consume record. */
	static void spend(Call c, JSONObject u, long cost, String source) {
		u.put("balance", balance(u) - cost);
		c.store.list("payments").add(Store.obj("user_id", u.get("user_id"), "create_time", now(),
				"source", source, "midou", cost / 100.0, "photo_url", "", "teacher_id", 0));
	}

	/** An Alipay order (status 0, unpaid) and the order string the app hands to Alipay. */
	private static String order(Call c, JSONObject u, String what, long fen, String subject) {
		return "partner=\"stub\"&out_trade_no=\"" + record(c, u, what, fen, 0).get("id") + "\"&subject=\""
				+ subject + "\"&total_fee=\"" + fen / 100.0 + "\"";
	}

	/** A recharge or purchase record: status 0 created (unpaid), 3 failed. */
	private static JSONObject record(Call c, JSONObject u, String what, long fen, int status) {
		JSONObject o = Store.obj("id", c.store.nextId("orders", "id"), "user_id", u.get("user_id"), "what", what,
				"total", fen, "status", status, "create_time", now());
		c.store.list("orders").add(o);
		return o;
	}

	private static List<JSONObject> mine(Call c, String name, JSONObject u, String what) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : c.store.filter(name, "user_id", u.get("user_id"))) {
			if (what == null || what.equals(o.getString("what"))) {
				r.add(0, o);
			}
		}
		return r;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

package com.ixraren.xuetuan.model;

import com.ixraren.xuetuan.parser.ApiModels.PayRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The recharge amounts of the config reply ("pay": [{money, midou, cash_tips}]), which PayActivity
 * lists; kept in DataCache under "pay".
 */
public class PayInfo {

    public ArrayList<PayRecord> items = new ArrayList<PayRecord>();

    public static PayInfo fromJson(JSONArray array) {
        PayInfo info = new PayInfo();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                PayRecord item = new PayRecord();
                item.money = o.optInt("money");
                item.midou = o.optInt("midou");
                item.cashTips = o.optString("cash_tips");
                item.selected = i == 0;
                info.items.add(item);
            }
        }
        return info;
    }
}

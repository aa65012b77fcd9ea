/*
 * Shows the recharge options cached under "pay" and sends a recharge request for the one the user
 * picks. onCreate closes the screen at once if nothing is cached. Otherwise the list, the adapter
 * and payItems share the same records, and selectedIndex tracks which record carries the selected
 * flag. The pay button posts the chosen amount with request id 0, and the success reply's
 * detail.next string is handed to an AlipayThread started on its own thread.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.model.PayInfo;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ApiModels.PayRecord;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.adapter.PayAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int CODE_NONE = 0;
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;
    private static final int CODE_THREE = 3;
    private ListView listView;
    private PayAdapter payAdapter;

    /**
     * Index into payItems of the record to pay for. It starts at 0, so the first record is used
     * until the user taps another.
     */
    private int selectedIndex = 0;
    private ArrayList<PayRecord> payItems;
    Handler handler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_pay);
        ((TextView) findViewById(R.id.home_left))
                .setText(R.string.title_activity_pay);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list);
        Object data = DataCache.getInstance().get("pay");
        if (data != null) {
            payItems = ((PayInfo) data).items;
            payAdapter = new PayAdapter(payItems);
            listView.setAdapter(payAdapter);
            listView.setOnItemClickListener(this);
        } else {
            finishPage();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.home) {
            finishPage();
        } else if (viewId == R.id.pay) {
            RequestBuilder.create(0, ApiConfig.studentMoneyUrl, 2, this)
                    .send("action", "recharge", "s", "2", "money", payItems.get(selectedIndex).money * 100);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayRecord tempModel = (PayRecord) ((AdapterView<?>) parent).getAdapter().getItem(position);
        // Clearing the old flag before setting the new one keeps a row selected when it is tapped
        // again: both steps hit the same object and the last write is true.
        payItems.get(selectedIndex).selected = false;
        tempModel.selected = true;
        // The list position doubles as the payItems index, which holds because the adapter was
        // built from payItems.
        selectedIndex = position;
        payAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.response.code == 0) {
            switch (event.requestId) {
                // Matches the id 0 that onClick gives the recharge request.
                case CODE_NONE:
                    try {
                        JSONObject detail = new JSONObject(event.response.raw)
                                .getJSONObject("detail");
                        requestNext(detail.getString("next"));
                    } catch (Exception e) {
                        if (TupoApp.debug) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void requestNext(String info) {
        AlipayThread payThread = new AlipayThread(this, info);
        payThread.start();
    }

    @Override
    public void onBackPressed() {
        finishPage();
        super.onBackPressed();
    }

    @Override
    protected void finishPage() {
        super.finishPage();

    }
}

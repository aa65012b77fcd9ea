/*
 * Four request ids share one callback: ids 0 and 1 read consume records and ids 2 and 3 read
 * charge records, and in each pair the lower id is a refresh and the higher one a next page.
 * parseResponse turns detail.records into model objects on the worker thread. onResponse then
 * clears the matching list for a refresh, appends the new rows, stores the next offset and updates
 * the balance. A tab loads only when it is shown and its list is still empty, and every reply or
 * error ends with pagerAdapter.refreshCurrentPage.
 */
package com.ixraren.xuetuan.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiModels.ConsumeRecord;
import com.ixraren.xuetuan.parser.ApiModels.ScoredItem;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.adapter.RecordPagerAdapter;
import com.ixraren.xuetuan.util.PopupUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The wallet: the balance, the consume records (page 0, paymentLogUrl) and the charge records
 * (page 1, rechargeLogUrl), each a pull-to-refresh list (pull down reloads, pull up loads the next
 * page), and the recharge menu (Alipay or phone card, request 2).
 * Requests: 0/1 consume records refresh/more, 2/3 charge records refresh/more.
 */
public class HuiyuanActivity extends BaseActivity {

	/**
	 * The open recharge menu; each tap on name_right replaces it with a new dialog.
	 */
	Dialog payDialog;
	/** The tab bar over the pager. */
	View tabIndicator;
	private ViewPager viewPager;
	private RecordPagerAdapter pagerAdapter;
	private TextView balanceView;
	/**
	 * Final: onResponse only clears and refills these lists and never replaces them, so they stay
	 * the lists given to RecordPagerAdapter.
	 */
	private final ArrayList<ConsumeRecord> consumeRecords = new ArrayList<ConsumeRecord>();
	private final ArrayList<ScoredItem> chargeRecords = new ArrayList<ScoredItem>();
	/**
	 * Offset sent by the next load-more. It is taken from detail.offset, or the list size when the
	 * reply has none; for example, 20 rows loaded with no offset gives 20.
	 */
	private int consumeOffset;
	private int chargeOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_huiyuan);
		((TextView) findViewById(R.id.home_left)).setText("我的钱包");
		balanceView = (TextView) findViewById(R.id.balance);
		tabIndicator = findViewById(R.id.tab_indicator);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.name_right).setOnClickListener(this);
		findViewById(R.id.tab_consume).setOnClickListener(this);
		findViewById(R.id.tab_pay).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Argument order matters: chargeRecords goes with the second-list listener and
		// consumeRecords with the first.
		pagerAdapter = new RecordPagerAdapter(this, new int[] {0, 1}, viewPager, chargeRecords,
				new HuiyuanSecondListRefreshListener(this), consumeRecords, new HuiyuanFirstListRefreshListener(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new HuiyuanPageChangeListener(this));
		// Called directly because ViewPager does not report a page change for the page it starts
		// on, so the first tab would otherwise never load.
		showFirstPage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.name_right) {
			payDialog = PopupUtil.showMenuDialog(this, new HuiyuanAliPayClickListener(this),
					new HuiyuanCardPayClickListener(this), R.layout.dialog_xuetuan_pay_menu);
		} else if (id == R.id.tab_consume) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.tab_pay) {
			viewPager.setCurrentItem(1);
		}
	}

	void showFirstPage() {
		findViewById(R.id.tab_consume).setSelected(true);
		findViewById(R.id.tab_pay).setSelected(false);
		// Loads only an empty list, so switching back to a tab that already has rows sends no
		// request.
		if (consumeRecords.isEmpty()) {
			refreshFirstList();
		}
	}

	void showSecondPage() {
		findViewById(R.id.tab_consume).setSelected(false);
		findViewById(R.id.tab_pay).setSelected(true);
		if (chargeRecords.isEmpty()) {
			refreshSecondList();
		}
	}

	void refreshFirstList() {
		// Method 1 is GET; without an offset the server starts from the first records, and id 0
		// marks the reply as a refresh.
		RequestBuilder.create(0, ApiConfig.paymentLogUrl, 1, this).send();
	}

	void loadMoreFirstList() {
		RequestBuilder.create(1, ApiConfig.paymentLogUrl, 1, this).setOffset(consumeOffset).send();
	}

	void refreshSecondList() {
		RequestBuilder.create(2, ApiConfig.rechargeLogUrl, 1, this).send();
	}

	void loadMoreSecondList() {
		RequestBuilder.create(3, ApiConfig.rechargeLogUrl, 1, this).setOffset(chargeOffset).send();
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		// A non-zero code yields null data, which makes onResponse leave both lists untouched.
		if (event.response.code != 0) {
			return null;
		}
		ArrayList<Object> records = new ArrayList<Object>();
		try {
			// A missing detail or records throws here. The catch still returns the list with the
			// rows read so far, possibly empty, so a refresh then clears the list.
			JSONArray array = new JSONObject(event.response.raw).getJSONObject("detail").getJSONArray("records");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Ids 0 and 1 are the consume requests and 2 and 3 the charge requests, matching
				// the split in onResponse.
				if (event.requestId < 2) {
					ConsumeRecord record = new ConsumeRecord();
					record.createTime = o.optString("create_time");
					record.source = o.optString("source");
					record.midou = o.optDouble("midou", 0);
					record.photoUrl = o.optString("photo_url");
					record.teacherId = o.optInt("teacher_id");
					records.add(record);
				} else {
					ScoredItem record = new ScoredItem();
					record.createTime = o.optString("create_time");
					record.money = o.optDouble("money", 0);
					record.midou = o.optDouble("midou", 0);
					record.status = o.optInt("status");
					record.score = o.optDouble("score", 0);
					records.add(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Data is non-null only for code 0, so this check also guards the casts below.
		if (event.response.code == 0 && event.response.data != null) {
			// Starts as an empty object, so a detail that cannot be read shows a balance of 0 and
			// falls back to list sizes for the offsets.
			JSONObject detail = new JSONObject();
			try {
				detail = new JSONObject(event.response.raw).getJSONObject("detail");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The integer balance is divided by 100 and shown with two decimals: 1234 becomes
			// 12.34.
			balanceView.setText(String.format("余额：%.2f元", detail.optInt("balance") / 100.0));
			ArrayList<?> records = (ArrayList<?>) event.response.data;
			if (event.requestId < 2) {
				// Only a refresh (id 0 or 2) clears the list; a load-more appends to it.
				if (event.requestId == 0) {
					consumeRecords.clear();
				}
				consumeRecords.addAll((ArrayList<ConsumeRecord>) records);
				consumeOffset = detail.optInt("offset", consumeRecords.size());
			} else {
				if (event.requestId == 2) {
					chargeRecords.clear();
				}
				chargeRecords.addAll((ArrayList<ScoredItem>) records);
				// The whole list is re-sorted, so rows from earlier pages can move among the new
				// ones.
				Collections.sort(chargeRecords, new HuiyuanScoreComparator(this));
				chargeOffset = detail.optInt("offset", chargeRecords.size());
			}
		}
		// Runs for every reply, including non-zero codes, so the page redraws whatever the result.
		pagerAdapter.refreshCurrentPage();
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		// Also refreshes on failure, so the list updates even when no rows arrived.
		pagerAdapter.refreshCurrentPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A recharge that went through (200) shows in both lists and the balance.
		if (requestCode == 2 && resultCode == 200) {
			refreshFirstList();
			refreshSecondList();
		}
	}
}

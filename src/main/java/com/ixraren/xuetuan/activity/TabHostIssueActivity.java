/*
 * Keeps three lists of questions, one per pager page, and packs the page and the kind of load into
 * one request id. onCreate builds the lists, hands them to IssueListPagerAdapter and sends a
 * pull-down load for each page. Later loads come from the pull listener and from the timer, which
 * runs only between onResume and onPause. onResponse turns the id back into a page, replaces or
 * appends that page's list, sorts it and redraws it. The tab group and the pager keep each other's
 * selection in step.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.IssueListPagerAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * My questions to teachers in three pages (waiting for an answer, answered, all). Each page pulls
 * down for the newest and up for older ones; a timer refreshes the page shown once a minute.
 * A load code is page * 3 plus 0 (pull down), 1 (timer) or 2 (pull up), and is the request id.
 */
public class TabHostIssueActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * The limit sent with every load; a pull up asks from the list's current size, so after one
	 * full page its offset is 10.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int REQUEST_SUBMIT = 101;
	/**
	 * Radio button ids in page order: index i is pager position i, and also the "type" that
	 * loadIssues sends for that page.
	 */
	private static final int[] TABS = { R.id.issue_tab_waiting, R.id.issue_tab_answered, R.id.issue_tab_all };

	ViewPager viewPager;
	Handler handler = new IssueRefreshHandler(this);
	private RadioGroup tabs;
	/**
	 * Created anew on each resume and cancelled on each pause, because a cancelled java.util.Timer
	 * cannot schedule again.
	 */
	private Timer timer;
	IssueListPagerAdapter pagerAdapter;
	/**
	 * Handed to the adapter in onCreate and afterwards only cleared and refilled in place, never
	 * replaced.
	 */
	private final ArrayList<ArrayList<IssueDetailBean>> pages = new ArrayList<ArrayList<IssueDetailBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_tab_host_issue);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.bt_name_right).setOnClickListener(this);
		((TextView) findViewById(R.id.home_left)).setText(R.string.more_issue);
		// Must run before the adapter is built, since the adapter is given pages.get(0) to
		// pages.get(2).
		for (int i = 0; i < 3; i++) {
			pages.add(new ArrayList<IssueDetailBean>());
		}
		viewPager = (ViewPager) findViewById(R.id.issue_pager);
		pagerAdapter = new IssueListPagerAdapter(this, viewPager, new IssuePullRefreshListener(this),
				pages.get(0), pages.get(1), pages.get(2));
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		tabs = (RadioGroup) findViewById(R.id.issue_tabs);
		tabs.setOnCheckedChangeListener(this);
		// Codes 0, 3 and 6, a pull-down load of each page from offset 0.
		for (int page = 0; page < 3; page++) {
			loadIssues(page * 3);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// First tick one minute after resuming, then one every minute.
		timer.schedule(new IssueRefreshTask(this), 60000L, 60000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	/**
	 * Worked example: code 5 gives page 1 and kind 2 (pull up), so the offset is page 1's current
	 * size; codes 3 and 4 ask from offset 0.
	 */
	void loadIssues(int code) {
		int page = code / 3;
		int offset = code % 3 == 2 ? pages.get(page).size() : 0;
		RequestBuilder.create(code, ApiConfig.studentQuestionListUrl, 1, this)
				.send("type", page, "offset", offset, "limit", PAGE_SIZE);
	}

	void onTimerTick() {
		// Only the page on screen is refreshed; on page 2 this sends code 7, which replaces that
		// list from offset 0.
		loadIssues(viewPager.getCurrentItem() * 3 + 1);
	}

	@Override
	public Object parseResponse(ApiEvent event) {
		try {
			// Any parse failure returns null, which the instanceof check in onResponse then skips.
			return ResponseParser.parseQuestions(event.response.raw);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		int page = event.requestId / 3;
		// On an error code or data that is not a list, the page's list is left as it was, but the
		// page is still redrawn below.
		if (event.response.code == 0 && event.response.data instanceof ArrayList) {
			ArrayList<IssueDetailBean> list = pages.get(page);
			// Pull-down and timer loads (kinds 0 and 1) replace the list; a pull up (kind 2)
			// appends the older questions.
			if (event.requestId % 3 != 2) {
				list.clear();
			}
			list.addAll((ArrayList<IssueDetailBean>) event.response.data);
			// Sorted after every merge, so appended questions take their place in
			// IssueTimeComparator's order.
			Collections.sort(list, new IssueTimeComparator(this));
		}
		pagerAdapter.refreshPage(page);
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		// Decodes the page the same way onResponse does, so a failed load also redraws its page.
		pagerAdapter.refreshPage(requestId / 3);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.home) {
			finishPage();
		} else if (v.getId() == R.id.bt_name_right) {
			// Opened by name, as the question screens are (the asking screen is the student app's).
			startActivityForResult(new Intent().setClassName(this,
					"com.ixraren.xuetuan.student.activity.SubmitIssueActivity"), REQUEST_SUBMIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code and result, a cancelled ask included.
		super.onActivityResult(requestCode, resultCode, data);
		// A question asked or looked at may have changed: the pages load again.
		for (int page = 0; page < 3; page++) {
			loadIssues(page * 3);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id that is not in TABS leaves the pager where it is.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Checks the tab that matches a swipe; the onCheckedChanged this triggers asks for the
		// position that is already current.
		tabs.check(TABS[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

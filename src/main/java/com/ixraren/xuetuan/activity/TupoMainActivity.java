/*
 * Hosts the app's tab bar and keeps one fragment per tab in tabs, indexed by the tab's position in
 * TAB_IDS. selectTab hides the current fragment and adds or shows the chosen one in a single
 * transaction. lazyLoad then calls a fragment's onLazyLoad at most once, and only after onStart
 * has set started. Broadcasts from TupoApp.broadcastManager pass login and network changes to
 * ready tabs and update the message badge. handleIntent runs on creation and on each new intent,
 * so a notification can switch tabs and open a screen on top.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.base.http.HttpManager;
import com.ixraren.wenba.fragment.WenbaTabFragment;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.home.CourseFragment;
import com.ixraren.xuetuan.home.HomeFragment;
import com.ixraren.xuetuan.home.MineFragment;
import com.ixraren.xuetuan.home.MsgTabFragment;
import com.ixraren.xuetuan.home.TabBaseFragment;
import com.ixraren.xuetuan.home.TabBaseFragment.TabIndex;
import com.ixraren.xuetuan.home.TribeFragment;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.AppUpdater;

/**
 * The main screen: a bottom tab bar (home, messages, 问吧, tribe, mine; the weike course in the
 * home tab's place when appType is 2) over the tab fragments. A tab is made on its first show and
 * lazy-loaded then; a tap on the shown tab reloads it when it allows that. On creation it checks
 * for a newer version of the app.
 */
public class TupoMainActivity extends FragmentActivity implements View.OnClickListener {

	private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_msg, R.id.tab_tribe, R.id.tab_mine, R.id.tab_wenba};

	final TabBaseFragment[] tabs = new TabBaseFragment[TAB_IDS.length];
	private final boolean[] loaded = new boolean[TAB_IDS.length];
	/**
	 * -1 until the first selectTab, so the first selection has nothing to hide.
	 */
	int currentTab = -1;
	private boolean started;
	TextView msgCount;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			for (TabBaseFragment tab : tabs) {
				// Tabs not yet created, or whose isActivityReady is false, are skipped.
				if (tab == null || !tab.isActivityReady) {
					continue;
				}
				if ("login.state.changed".equals(action)) {
					tab.onVisibilityChanged(TupoApp.account.isLoggedIn());
				} else if ("net.state.changed".equals(action)) {
					tab.onSelectedChanged(HttpManager.isNetworkAvailable());
				}
			}
			if ("tab.changed".equals(action)) {
				int count = intent.getIntExtra("msg_count", 0);
				// The badge caps at 99: a count of 150 shows "99+", and 0 hides it.
				msgCount.setText(count > 99 ? "99+" : String.valueOf(count));
				msgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState keeps the fragment manager from restoring
		// earlier tab fragments, so the empty tabs array matches what is attached.
		super.onCreate(null);
		setContentView(R.layout.activity_tupo_main);
		TupoApp.mainActivityRunning = true;
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		((TextView) findViewById(R.id.tab_home)).setText(TupoApp.appType == 2 ? R.string.tab_course : R.string.tab_home);
		msgCount = (TextView) findViewById(R.id.tab_msg_count);
		IntentFilter filter = new IntentFilter("login.state.changed");
		filter.addAction("net.state.changed");
		filter.addAction("tab.changed");
		TupoApp.broadcastManager.registerReceiver(receiver, filter);
		// This runs before onStart, so the first tab is created here but its lazy load waits for
		// started.
		handleIntent(getIntent());
		new AppUpdater(this).checkUpdate();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/** The extras of a notification tap: "index" the tab to show, "intent" a screen to open over it. */
	private void handleIntent(Intent intent) {
		selectTab(intent.getIntExtra("index", TabIndex.TAB_HOME));
		Parcelable next = intent.getParcelableExtra("intent");
		if (next instanceof Intent) {
			// Removing the extra keeps the same intent, if handled again, from opening the screen
			// twice.
			intent.removeExtra("intent");
			startActivity((Intent) next);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The tab views exist from here on, so the first tab's lazy load can run.
		started = true;
		lazyLoad(currentTab);
	}

	@Override
	protected void onDestroy() {
		TupoApp.broadcastManager.unregisterReceiver(receiver);
		TupoApp.mainActivityRunning = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				// selectTab returns early for the current index, so this reload is the only effect
				// of a second tap.
				if (i == currentTab) {
					reloadTab(tabs[i]);
				} else {
					selectTab(i);
				}
			}
		}
	}

	private void reloadTab(TabBaseFragment tab) {
		if (tab == null || !tab.isActivityReady || !tab.canRefresh()) {
			return;
		}
		// The home fragment refreshes through refreshTabs rather than onReload.
		if (tab instanceof HomeFragment) {
			((HomeFragment) tab).refreshTabs();
		} else {
			tab.onReload();
		}
	}

	void selectTab(int index) {
		// Out-of-range indexes, such as a bad "index" extra, and the current tab are ignored.
		if (index < 0 || index >= TAB_IDS.length || index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0 && tabs[currentTab] != null) {
			transaction.hide(tabs[currentTab]);
			findViewById(TAB_IDS[currentTab]).setSelected(false);
		}
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
			transaction.add(R.id.main_content, tabs[index]);
		} else {
			transaction.show(tabs[index]);
		}
		// commitNow runs the transaction at once instead of queuing it, and allowing state loss
		// lets it run even after the activity's state has been saved.
		transaction.commitNowAllowingStateLoss();
		findViewById(TAB_IDS[index]).setSelected(true);
		currentTab = index;
		if (index == TabIndex.TAB_WENBA) {
			AnalyticsEvents.logEvent(this, AnalyticsEvents.tabWenba);
		}
		// Before onStart the load is deferred, and onStart then loads currentTab.
		if (started) {
			lazyLoad(index);
		}
	}

	private void lazyLoad(int index) {
		// loaded is set only when the load runs, so a tab that is not ready yet is tried again on
		// its next selection. Example: onCreate with index 1 creates the message tab without
		// loading it, and onStart then calls lazyLoad(1) once.
		if (index >= 0 && !loaded[index] && tabs[index].isActivityReady) {
			loaded[index] = true;
			tabs[index].onLazyLoad();
		}
	}

	private TabBaseFragment createTab(int index) {
		switch (index) {
			case TabIndex.TAB_MSG:
				return MsgTabFragment.newInstance(index);
			case TabIndex.TAB_TRIBE:
				return TribeFragment.newInstance(index);
			case TabIndex.TAB_MORE:
				return MineFragment.newInstance(index);
			case TabIndex.TAB_WENBA:
				return WenbaTabFragment.newInstance(index);
			default:
				// Home, and any index without its own case, falls to this branch.
				return TupoApp.appType == 2 ? CourseFragment.newInstance(index) : HomeFragment.newInstance(index);
		}
	}
}

/*
 * Hosts the four list fragments in one container. onCreate adds all of them hidden in one
 * transaction committed at once, registers the receiver and then shows tab 0. showTab changes
 * which fragment is visible and which tab is selected, and loads a tab only while its tabLoaded
 * entry is false. MsgReceiver shares that array. onResume re-shows the current tab if its flag was
 * cleared, so a broadcast received while the screen was away takes effect on return.
 */
package com.ixraren.wenba.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixraren.wenba.fragment.AnswerListFragment;
import com.ixraren.wenba.fragment.MessageListFragment;
import com.ixraren.wenba.fragment.ReplyListFragment;
import com.ixraren.wenba.fragment.TopicListFragment;
import com.ixraren.wenba.fragment.WenbaListFragment;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.prefs.SyncPrefs;

/**
 * My Q&A (问吧): four tabs, my notices (0), my questions (1), my answers (2) and the questions I
 * follow (3). A tab loads when first shown, and again when shown after MsgReceiver cleared its
 * flag. The unread count ("wenba_msg_num") shows on the notices tab.
 */
public class WenbaMsgActivity extends BaseActivity {

    /**
     * Shared with MsgReceiver, which clears an entry so that the next showTab of that tab loads it
     * again.
     */
    final boolean[] tabLoaded = new boolean[4];
    private final WenbaListFragment[] tabs = new WenbaListFragment[4];
    private final int[] tabIds = {R.id.tab_notice, R.id.tab_topic, R.id.tab_answer, R.id.tab_follow};
    private int current = -1;
    private final MsgReceiver receiver = new MsgReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_wenba_msg);
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.wenba_msg_title);
        int stype = getIntent().getIntExtra("stype", 0);
        // Order must match tabIds: the fragment at index i belongs to tabIds[i] and is created
        // with its own index i.
        tabs[0] = MessageListFragment.newInstance(0);
        tabs[1] = AnswerListFragment.newInstance(1);
        tabs[2] = ReplyListFragment.newInstance(2);
        tabs[3] = TopicListFragment.newInstance(3);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setStype(stype);
            ft.add(R.id.content, tabs[i]).hide(tabs[i]);
            findViewById(tabIds[i]).setOnClickListener(this);
        }
        // commitNow runs the adds synchronously, so showTab below can hide and show these
        // fragments right away.
        ft.commitNow();
        IntentFilter filter = new IntentFilter("wenba.msg");
        filter.addAction("topic.publish");
        filter.addAction("answer.publish");
        filter.addAction("wenba.follow");
        TupoApp.broadcastManager.registerReceiver(receiver, filter);
        // Sets the notices tab label before the first tab is shown.
        refreshMessages();
        showTab(0);
    }

    /** Shows the tab; it loads when it has not loaded since its flag was last cleared. */
    void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // current is -1 before the first tab is shown, so nothing is hidden then.
        if (current >= 0) {
            ft.hide(tabs[current]);
            findViewById(tabIds[current]).setSelected(false);
        }
        current = index;
        ft.show(tabs[index]).commitNow();
        findViewById(tabIds[index]).setSelected(true);
        if (!tabLoaded[index]) {
            // The flag is set before refresh, so calling showTab again on the same tab doesn't
            // start a second load.
            tabLoaded[index] = true;
            tabs[index].refresh(false);
        }
    }

    /** Shows the unread count; the notices tab itself is not reloaded here. */
    void refreshMessages() {
        // For example, 3 unread gives the unread label formatted with 3, while 0 or a missing key
        // gives the plain label.
        int unread = SyncPrefs.getInstance().getInt("wenba_msg_num", 0);
        ((TextView) findViewById(R.id.tab_notice)).setText(unread > 0
                ? getString(R.string.wenba_msg_tab_unread, unread) : getString(R.string.wenba_msg_tab));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.home) {
            finishPage();
        }
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a tab whose flag was cleared is reloaded; a tab that is already loaded is left as
        // it is on resume.
        if (current >= 0 && !tabLoaded[current]) {
            showTab(current);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate.
        TupoApp.broadcastManager.unregisterReceiver(receiver);
    }
}

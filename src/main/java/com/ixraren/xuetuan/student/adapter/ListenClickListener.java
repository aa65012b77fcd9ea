/*
 * Handles taps on the action button of a lesson the user can attend. Every tap is first logged as
 * an analytics event carrying the row position as a string, so position 3 is sent as "3". Then a
 * logged-in user is taken to ChatActivity with the adapter's contact under the extra "contact",
 * while anyone else is sent to the login screen with a source label.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

import java.util.HashMap;

class ListenClickListener implements View.OnClickListener {
    final TimetableAdapter owner;
    private final int position;

    ListenClickListener(TimetableAdapter timetableAdapter, int i) {
        owner = timetableAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("position", position + "");
        AnalyticsEvents.logEventWithParams(owner.baseContext, "dian_kebiao_goto", hashmap);
        if (TupoApp.account.isLoggedIn()) {
            Intent intent = new Intent(owner.baseContext, ChatActivity.class);
            intent.putExtra("contact", owner.contact);
            owner.baseContext.startActivity(intent);
        } else {
            owner.baseContext.startActivity(IntentFactory
                    .createLoginIntent(owner.baseContext, "学团－课表－去听课"));
        }
    }
}

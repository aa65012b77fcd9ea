/*
 * Handles a tap on a group row's enter button. For a logged-in account, it fills the adapter's
 * shared group contact from the channel's first leader, builds the chat contact and reports the
 * channel. Otherwise it opens the login screen.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.Channel;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.util.IntentFactory;

class ContactClickListener implements View.OnClickListener {
    final TeacherDetailAdapter adapter;
    private final Channel xuetuanItem;

    ContactClickListener(TeacherDetailAdapter adapter, Channel xuetuanItem) {
        this.adapter = adapter;
        this.xuetuanItem = xuetuanItem;
    }

    @Override
    public void onClick(View v) {
        // The contact must be assigned before initContact, because initContact stores it as the
        // chat contact's extra object. The leaders list needs at least one entry, or get(0)
        // throws.
        if (TupoApp.account.isLoggedIn()) {
            adapter.xuetuanContact = new Contact.XuetuanContact();
            adapter.xuetuanContact.tuanzhang_name = xuetuanItem.leaders.get(0).name;
            adapter.xuetuanContact.tuanzhang_photo = xuetuanItem.leaders.get(0).photoUrl;
            adapter.initContact(xuetuanItem.channelName, xuetuanItem.channelId, xuetuanItem.leaders.get(0).userId);
            adapter.reportChannel(xuetuanItem.channelId);
        } else {
            adapter.context.startActivity(IntentFactory.createLoginIntent(adapter.context, "学霸主页"));
        }
    }
}

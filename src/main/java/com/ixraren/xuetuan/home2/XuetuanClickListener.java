/*
 * Handles a tap on a channel row. It either opens a chat with the channel's stored contact or
 * falls back to the channel detail screen, then logs a paid or normal analytics event with the row
 * position.
 */
package com.ixraren.xuetuan.home2;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.course.Channel;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class XuetuanClickListener implements View.OnClickListener {

    final XuetuanAdapter adapter;
    private final Channel xuetuanBean;
    private final int position;

    XuetuanClickListener(XuetuanAdapter adapter, Channel xuetuanBean, int position) {
        this.adapter = adapter;
        this.xuetuanBean = xuetuanBean;
        this.position = position;
    }

    /**
     * Chat opens only for a joined normal channel (joined exactly 1) or any channel with
     * customStatus 2, and only if ContactDao has a contact for its channelId; every other case
     * opens the detail screen.
     */
    @Override
    public void onClick(View v) {
        //已加入的普通学团 或 状态为2的学团：有联系人时直接进入聊天
        if ((xuetuanBean.type == 0 && xuetuanBean.joined == 1)
                || (xuetuanBean.customStatus == 2)) {
            Contact contact = ContactDao.getInstance().getContact(xuetuanBean.channelId);
            if (contact != null) {
                Intent intent = new Intent(adapter.context, ChatActivity.class);
                intent.putExtra("source", 16);
                intent.putExtra("contact", contact);
                adapter.context.startActivity(intent);
            } else {
                adapter.startDetailActivity(xuetuanBean.channelId);
            }
        } else {     //进入学团详情页面
            adapter.startDetailActivity(xuetuanBean.channelId);
        }

        // Logging runs after navigation on every tap. Only type 1 counts as paid here, and its
        // event carries the status text instead of the login parameters.
        if (xuetuanBean.type == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_id", xuetuanBean.getDisplayId());
            params.put("position", new StringBuilder(String.valueOf(position)).toString());
            params.put("status", xuetuanBean.getCustomStatusText());
            AnalyticsEvents.logEventWithParams(TupoApp.appContext, "dian_home_xuetuan_charge", params);
        } else {
            HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
            params.put("channel_id", xuetuanBean.getDisplayId());
            params.put("position", new StringBuilder(String.valueOf(position)).toString());
            AnalyticsEvents.logEventWithParams(TupoApp.appContext, "dian_home_xuetuan_normal", params);
        }
    }
}

/*
 * Handles a tap on a XuetuanView row. It first picks a destination: the chat screen for a joined
 * type-0 channel or a channel with customStatus 2, provided a local contact exists; otherwise the
 * group detail screen. It then logs an analytics event chosen by the owner's type, so navigation
 * always happens before logging.
 */
package com.ixraren.xuetuan.widget.home;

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
    final XuetuanView owner;
    private final Channel item;

    XuetuanClickListener(XuetuanView owner, Channel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // For example, type 0 with joined 0 but customStatus 2 takes the chat path, while type 1
        // with joined 1 and customStatus 0 goes to the detail screen.
        if ((item.type == 0 && item.joined == 1) || item.customStatus == 2) {
            // 进入聊天页
            Contact contact = ContactDao.getInstance().getContact(item.channelId);
            // Without a stored contact for the channel id, the tap falls back to the detail
            // screen, so the chat screen is never started with a null contact.
            if (contact != null) {
                Intent intent = new Intent(owner.context, ChatActivity.class);
                intent.putExtra("source", 16);
                intent.putExtra("contact", contact);
                owner.context.startActivity(intent);
            } else {
                owner.startDetail(item.channelId);
            }
        } else { // 进入童鞋团详情
            owner.startDetail(item.channelId);
        }
        switch (owner.type) {
            case XuetuanView.TYPE_XUEBA:
                HashMap<String, String> map = AnalyticsEvents.buildLoginParams();
                // The analytics events use getDisplayId(), not channelId, which is the id used for
                // navigation above.
                map.put("channel_id", item.getDisplayId());
                // A null subject is logged as the literal string "null".
                map.put("subject", owner.subject == null ? "null" : owner.subject);
                AnalyticsEvents.logEventWithParams(TupoApp.appContext, "dian_home_find_xuetuan",
                        map);
                break;
            case XuetuanView.TYPE_RECOMMEND:
                HashMap<String, String> mapXueba = AnalyticsEvents.buildLoginParams();
                mapXueba.put("channel_id", item.getDisplayId());
                mapXueba.put("position", String.valueOf(owner.position));
                AnalyticsEvents.logEventWithParams(TupoApp.appContext,
                        "dian_home_recommend_xuetuan", mapXueba);
                break;
            default:
                break;
        }
    }
}

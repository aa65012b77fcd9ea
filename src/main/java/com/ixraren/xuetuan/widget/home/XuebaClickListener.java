/*
 * Handles a tap on a XuebaView row. It logs an analytics event chosen by the owner's type: subject
 * and position for TYPE_XUEBA, position only for TYPE_RECOMMEND, and nothing for any other type.
 * It then opens TeacherDetailActivity for the tapped user. The owner's type, position and subject
 * are read at tap time, so they must be set before the row is shown.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.TeacherDetailActivity;
import com.ixraren.xuetuan.bean.course.XuebaUser;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class XuebaClickListener implements View.OnClickListener {
    final XuebaView owner;
    private final XuebaUser item;

    XuebaClickListener(XuebaView owner, XuebaUser item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (owner.type) {
            case XuebaView.TYPE_XUEBA:
                HashMap<String, String> map = new HashMap<String, String>();
                // A null subject is logged as the literal string "null" rather than being left out
                // of the map.
                map.put("subject", owner.subject == null ? "null" : owner.subject);
                map.put("position", String.valueOf(owner.position));
                AnalyticsEvents.logEventWithParams(owner.context,
                        "dian_home_xueba", map);
                break;
            case XuebaView.TYPE_RECOMMEND:
                HashMap<String, String> mapXueba = new HashMap<String, String>();
                mapXueba.put("position", String.valueOf(owner.position));
                AnalyticsEvents.logEventWithParams(owner.context,
                        "dian_home_recommed_xueba", mapXueba);
                break;
            default:
                break;
        }
        // 进入学霸页
         Intent intent = new Intent(owner.context, TeacherDetailActivity.class);
         // The uid is passed as a string extra under "user_id", so the detail screen must read it
         // as a String.
         intent.putExtra("user_id",String.valueOf(item.uid));
         owner.context.startActivity(intent);
    }
}

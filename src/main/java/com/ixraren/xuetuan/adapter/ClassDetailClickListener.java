/*
 * Opens the detail screen when an item row is tapped, passing only the item's channel id under the
 * "channel_id" extra and starting the activity from the adapter's context.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.XuetuanDetailActivity;
import com.ixraren.xuetuan.bean.xuetuan.XuetuanItem;

class ClassDetailClickListener implements View.OnClickListener {
    private final XuetuanItem item;
    final FindXuetuanAdapter adapter;

    ClassDetailClickListener(FindXuetuanAdapter adapter, XuetuanItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.mContext, XuetuanDetailActivity.class);
        intent.putExtra("channel_id", this.item.channelId);

        adapter.mContext.startActivity(intent);
    }
}

/*
 * Handler tied to a MsgTabFragment. Message 1 refreshes the title and redraws the list through the
 * adapter, and message 2 ends the pull-to-refresh indicator. Any other message code is ignored.
 */
package com.ixraren.xuetuan.home;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MsgTabFragment fragment;
    
    RefreshHandler(final MsgTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            fragment.refreshTitle();
            fragment.adapter.notifyDataSetChanged();
            break;
        case 2:
            // The list view may not exist yet, or may already be gone, when the delayed message
            // arrives.
            if (fragment.listView != null) {
                fragment.listView.onRefreshComplete();
            }
            break;
        }
    }
}

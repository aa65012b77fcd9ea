/*
 * Sends a xuetuan_card share request for a fixed xuetuan id to ApiConfig.shareUrl, tagged with
 * currentCid, then closes the popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ShareXuetuanCardClickListener implements View.OnClickListener {
    final TabHostContactActivity activity;
    private final String xuetuanId;

    ShareXuetuanCardClickListener(TabHostContactActivity activity, String xuetuanId) {
        this.activity = activity;
        this.xuetuanId = xuetuanId;
    }

    @Override
    public void onClick(View v) {
        // currentCid is read when the tap happens, unlike xuetuanId, so it reflects the activity's
        // value at that moment rather than at construction.
        RequestBuilder.create(6, ApiConfig.shareUrl,
                2, activity)
                .send("share_type",
                        "xuetuan_card", "xuetuan_id", xuetuanId,
                        "cid", activity.currentCid);
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

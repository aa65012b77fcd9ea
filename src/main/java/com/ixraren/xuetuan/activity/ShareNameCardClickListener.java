/*
 * Sends a name_card share request for one user to ApiConfig.shareUrl and closes the
 * TabHostContactActivity popup.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ShareNameCardClickListener implements View.OnClickListener {
    final TabHostContactActivity activity;
    private final String userId;
    private final String cid;

    /**
     * Both ids are fixed at construction. The cid sent is this passed value, not the activity's
     * currentCid.
     */
    ShareNameCardClickListener(TabHostContactActivity activity, String userId, String cid) {
        this.activity = activity;
        this.userId = userId;
        this.cid = cid;
    }

    @Override
    public void onClick(View v) {
        // This uses request id 5, where the forum and xuetuan card share listeners use 6. The
        // trailing arguments are key-value pairs.
        RequestBuilder.create(5, ApiConfig.shareUrl,
                2, activity)
                .send("share_type", "name_card", "user_id",
                        userId, "cid", cid);
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}

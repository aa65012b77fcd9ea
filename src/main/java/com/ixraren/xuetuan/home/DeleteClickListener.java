/*
 * Handles the delete choice of the tribe menu: it closes the menu and, if a tribe id is pending,
 * sends a delete request for it with the fragment as callback.
 */
package com.ixraren.xuetuan.home;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class DeleteClickListener implements View.OnClickListener {

    final TribeFragment fragment;

    DeleteClickListener(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (fragment.menuDialog != null) {
            fragment.menuDialog.dismiss();
        }
        if(!TextUtils.isEmpty(fragment.deleteTribeId)){
            RequestBuilder
            .create(100, ApiConfig.buluoPostUrl, 2, fragment)
            .send("id",fragment.deleteTribeId,"_method","delete");
            // Clearing the id keeps a second tap from sending the same delete.
            fragment.deleteTribeId=null;
        }

    }
}

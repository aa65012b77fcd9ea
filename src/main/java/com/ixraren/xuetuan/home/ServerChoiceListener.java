/*
 * Switches the API server from a dialog choice. The chosen index sets ApiConfig's base URL, the
 * resulting URL is saved under serverip, and the main screen is restarted so later requests use
 * it.
 */
package com.ixraren.xuetuan.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.api.ApiConfig;

class ServerChoiceListener implements DialogInterface.OnClickListener {
    final TribeFragment fragment;

    ServerChoiceListener(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Indexes 0 to 8 map in order to the dialog entries; any other index leaves the current
        // base URL unchanged but still saves it and restarts.
        switch (which) {
        case 0:
            ApiConfig.setBaseUrl("http://203.0.113.1/api/v1.2");
            break;
        case 1:
            ApiConfig.setBaseUrl("http://203.0.113.2/api/v1.2");
            break;
        case 2:
            ApiConfig.setBaseUrl("http://www.study.example/api/v1.2");
            break;
        case 3:
        	ApiConfig.setBaseUrl("http://203.0.113.3/api/v1.2");
            break;
        case 4:
            ApiConfig.setBaseUrl("http://203.0.113.4/api/v1.2");
            break;
        case 5:
            ApiConfig.setBaseUrl("http://203.0.113.5/api/v1.2");
            break;
        case 6:
            ApiConfig.setBaseUrl("http://203.0.113.6/api/v1.2");
            break;
        case 7:
            ApiConfig.setBaseUrl("http://203.0.113.7/api/v1.2");
            break;
        case 8:
            ApiConfig.setBaseUrl("http://203.0.113.8/api/v1.2");
            break;
        }
        SharedPrefs.getInstance().putString("serverip",ApiConfig.baseUrl);
        dialog.dismiss();
        // The host activity is finished first, then TupoMainActivity starts from an intent built
        // on the application context, rebuilding the main screen.
        fragment.getHostActivity().finish();
        fragment.startActivity2(new Intent(TupoApp.appContext, TupoMainActivity.class));
    }
}

/*
 * Runs for the server list dialog. The tapped index, from 0 to 9, chooses the API base URL passed
 * to ApiConfig.setBaseUrl. The current ApiConfig.baseUrl is then saved under "serverip", the
 * dialog and the host activity are closed, and the main activity is started again so the app runs
 * against that base URL. Any index outside 0 to 9 leaves the base URL unchanged but still saves it
 * and restarts.
 */
package com.ixraren.xuetuan.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.api.ApiConfig;

class ServerSwitchListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;

    ServerSwitchListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0 :
                ApiConfig.setBaseUrl("http://172.16.1.21/api/v1.2");
                break;
            case 1 :
                ApiConfig.setBaseUrl("http://203.0.113.87/api/v1.2");
                break;
            case 2 :
                ApiConfig.setBaseUrl("http://www.company.example/api/v1.2");
                break;
            case 3 :
                ApiConfig.setBaseUrl("http://172.16.1.11/api/v1.2");
                break;
            case 4 :
                ApiConfig.setBaseUrl("http://172.16.2.21/api/v1.2");
                break;
            case 5 :
                ApiConfig.setBaseUrl("http://172.16.11.21/api/v1.2");
                break;
            case 6 :
                ApiConfig.setBaseUrl("http://172.16.2.23/api/v1.2");
                break;
            case 7 :
                ApiConfig.setBaseUrl("http://172.16.2.24/api/v1.2");
                break;
            case 8 :
                ApiConfig.setBaseUrl("http://172.16.2.25/api/v1.2");
                break;
            case 9 :
                ApiConfig.setBaseUrl("http://172.16.11.10/api/v1.2");
                break;
        }
        // Reads the value back from ApiConfig, so what is saved is whatever base URL is now in
        // effect.
        SharedPrefs.getInstance().putString("serverip", ApiConfig.baseUrl);
        dialog.dismiss();
        fragment.getActivity().finish();
        // The intent is built from TupoApp.appContext, and the start is made through the fragment
        // after its activity has been told to finish.
        fragment.startActivity2(new Intent(TupoApp.appContext, TupoMainActivity.class));
    }
}

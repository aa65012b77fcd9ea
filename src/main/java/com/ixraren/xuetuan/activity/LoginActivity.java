/*
 * Shows the login view and closes the page once a login request succeeds: ids 100, 101 and 102
 * each log the analytics event, set TupoApp.loginType to 0, 1 or 2, and call finishPage().
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.ThirdPartyLogin;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.widget.self.LoginView;

public class LoginActivity extends BaseActivity {
    public static String lastLogin;
    protected LoginView loginView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(this, R.layout.activity_login);
        loginView = (LoginView)findViewById(R.id.login_view);
        loginView.setOnDataChangeListner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        // Failed responses return early and leave the page open; among failures, only request 100
        // shows its message, in onRequestError.
        if (event.response.code != 0) {
            return;
        }
        switch (event.requestId) {
        case 100:
            AnalyticsEvents.guestGotoLoginAndOk(this, loginView.getFrom());
            TupoApp.loginType = 0;
            // Only request 100 clears the typed input before closing.
            loginView.clearInput();
            finishPage();
            break;
        case 101:
            AnalyticsEvents.guestGotoLoginAndOk(this, loginView.getFrom());
            TupoApp.loginType = 1;
            // On a first signup, requests 101 and 102 each store false under their own preference
            // key and open profile creation before finishPage().
            if (TupoApp.account.isFirstSignup()) {
                SharedPrefs.getInstance().putBoolean("qq_first_signup", false);
                ThirdPartyLogin.goToCreateSelfInfo();
            }
            finishPage();
            break;
        case 102:
            AnalyticsEvents.guestGotoLoginAndOk(this, loginView.getFrom());
            TupoApp.loginType = 2;
            if (TupoApp.account.isFirstSignup()) {
                SharedPrefs.getInstance().putBoolean("wechat_first_signup", false);
                ThirdPartyLogin.goToCreateSelfInfo();
            }
            finishPage();
            break;
        }
    }

    @Override
    public void onRequestError(int event, int what, String msg, ApiEvent data) {
        super.onRequestError(event, what, msg, data);
        switch (event) {
        case 100:
            ToastUtil.showToast(msg);
            break;
        }
    }
}

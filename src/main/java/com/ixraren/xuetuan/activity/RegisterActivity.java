/*
 * Shows the registration view and handles its server replies by request id. Id 100 resets
 * TupoApp.loginType to 0 and closes the page. Id 99 logs the same analytics event and moves the
 * view on to its identity check. Id 103 reads from the reply whether the mobile number is already
 * registered.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.widget.self.RegisterView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    public static String mobile;

    protected RegisterView registerView;
    private boolean userExists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_register);

        registerView = ((RegisterView) findViewById(R.id.register_view));
        registerView.setOnDataChangeListner(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        // Replies with a non-zero code are left to the base class, and none of the cases below
        // runs.
        if (event.response.code == 0) {
            switch (event.requestId) {

                case 100:
                    AnalyticsEvents.guestGotoLoginAndOk(this, registerView.getFrom());
                    TupoApp.loginType = 0;
                    finishPage();
                    break;

                case 99:
                    AnalyticsEvents.guestGotoLoginAndOk(this, registerView.getFrom());
                    registerView.checkIdentity();
                    break;

                case 103:
                    try {
                        JSONObject json = new JSONObject(event.response.raw);
                        JSONObject detail = json.getJSONObject("detail");
                        // optBoolean yields false when "exist" is absent. If parsing throws,
                        // userExists keeps its earlier value, which is false on the first check.
                        userExists = detail.optBoolean("exist");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!userExists) {

                        // Only an unregistered number goes on to request a verification code. A
                        // registered number turns the field red and shows an inline error instead.
                        registerView.getVerifyCode();
                    } else {
                        registerView.getEditUserName().setTextColor(Color.RED);
                        registerView.getUserNameErrorTips().setVisibility(View.VISIBLE);
                        registerView.getUserNameErrorTips().setText("该手机号已注册");
                    }

                    break;
            }
        }
    }

}

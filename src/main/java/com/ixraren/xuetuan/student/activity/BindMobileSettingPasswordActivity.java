/*
 * Final step of binding a phone number: the user sets a login password for the mobile and code
 * passed in by BindMobileVerifyMobileActivity. The verify button checks that the two password
 * fields match and posts them with the mobile and code to ApiConfig.profileUrl. On a zero reply
 * code, onResponse broadcasts "mobile.psw.changed", stores the number on the shared account and
 * closes. finishPage always sets RESULT_OK, so the caller sees OK whenever this screen closes
 * through it.
 */
package com.ixraren.xuetuan.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.R;
import com.ixraren.xuetuan.util.ToastUtil;

/**
 * 设置手机登录密码
 * 
 */
public class BindMobileSettingPasswordActivity extends BaseActivity {

    private String mobile;
    private String code;

    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private TextView verifyPasswordButton;
    private String password;
    private String rePassword;
    /**
     * A compile-time constant, so it can be the case label in onResponse; the request is created
     * with it and the reply carries it back as requestId.
     */
    private final int defaultCode = 0;

    private View.OnFocusChangeListener focusListener = new BindMobileSettingPasswordFocusListener(
            this);
    private TextView titleText;
    private ImageView homeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_bind_mobile_setting_password);
        bindViews();
        initData();
    }

    private void bindViews() {
        homeImage = (ImageView) findViewById(R.id.home);
        titleText = (TextView) findViewById(R.id.home_left);
        passwordEdit = (EditText) findViewById(R.id.password);
        rePasswordEdit = (EditText) findViewById(R.id.re_password);
        verifyPasswordButton = (TextView) findViewById(R.id.verify_password);
        verifyPasswordButton.setOnClickListener(this);
        homeImage.setOnClickListener(this);
    }

    private void initData() {
        titleText.setText("设置手机登录密码");
        // Both extras come from the verify screen; code is not checked here and is sent as
        // received.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        // finishPage does not return from initData, so the focus listeners below are still
        // attached before the screen closes.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("手机号码为空");
            finishPage();
        }
        passwordEdit.setOnFocusChangeListener(focusListener);
        rePasswordEdit.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.verify_password) {
            if (validateInput()) {
                RequestBuilder
                        .create(defaultCode, ApiConfig.profileUrl, 2, this)
                        .send("action", "soumo", "mobile", mobile, "code", code, "password2",
                                password, "password3", rePassword);
            }
        }
    }

    /** 检查输入内容是否合法 */
    private boolean validateInput() {
        // Fills the password and rePassword fields that onClick then sends, so it must run before
        // the request is built. Example: "abc" and "abd" fail the match; "abc" twice passes.
        // rePassword is only read once password is non-empty.
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("密码不能为空");
        } else {
            rePassword = rePasswordEdit.getText().toString();
            if (!password.equals(rePassword)) {
                ToastUtil.showToast("两次密码输入不一致");
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        switch (event.requestId) {
            case defaultCode:
                // A nonzero code leaves the screen open for another try.
                if (event.response.code == 0) {
                    // AccountSettingActivity registers for this action; the shared account is
                    // updated right after, so its next refresh finds a bound number.
                    TupoApp.broadcastManager.sendBroadcast(new Intent("mobile.psw.changed"));
                    TupoApp.account.studentInfo.mobile = mobile;
                    setResult(Activity.RESULT_OK);
                    finishPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void finishPage() {
        // Setting RESULT_OK here covers the home button too, and BindMobileVerifyMobileActivity
        // finishes itself on that result.
        setResult(Activity.RESULT_OK);
        super.finishPage();
    }

}

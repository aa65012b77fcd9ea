/*
 * Shows whether the student's account has a bound mobile number and routes the user to bind it,
 * change it or change the password. refreshAccountState derives every label from
 * TupoApp.account.studentInfo.mobile; it runs from setupTitle during onCreate and again in
 * onResume when needsRefresh is set. A receiver for "mobile.psw.changed" is registered on
 * TupoApp.broadcastManager in onCreate and removed in onDestroy. The bind and set-password screens
 * broadcast that action after a successful change.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.student.R;

/**
 * 账号设置, 绑定手机, 和改密码.
 * 
 */
public class AccountSettingActivity extends BaseActivity {

    private TextView modifyPasswordText;
    private ImageView homeImage;
    private TextView titleText;
    private TextView mobileNumText;
    private TextView bindMobileText;
    private TextView passwordStatusText;
    private TextView passwordLabel;
    /**
     * Result of the last refreshAccountState call; onClick reads it, so clicks follow the labels
     * on screen rather than a fresh read of the account.
     */
    private boolean isBound;
    /**
     * Read and cleared by onResume; nothing in this class sets it to true, and it is
     * package-visible so another class can.
     */
    boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_account_settting);
        bindViews();
        setupTitle();
        registerReceiver();
    }

    /**
     * mobileChangedReceiver is a field initializer, so it already exists when onCreate calls this;
     * the unregister in onDestroy must use the same instance.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("mobile.psw.changed");
        TupoApp.broadcastManager.registerReceiver(mobileChangedReceiver, filter);
    }

    private void bindViews() {
        homeImage = (ImageView) findViewById(R.id.home);
        titleText = (TextView) findViewById(R.id.home_left);
        mobileNumText = (TextView) findViewById(R.id.mobile_num);
        bindMobileText = (TextView) findViewById(R.id.bind_mobile);
        passwordLabel = (TextView) findViewById(R.id.password);
        passwordStatusText = (TextView) findViewById(R.id.password_status);
        modifyPasswordText = (TextView) findViewById(R.id.modify_password);
        modifyPasswordText.setOnClickListener(this);
        bindMobileText.setOnClickListener(this);
        homeImage.setOnClickListener(this);
    }

    private void setupTitle() {
        titleText.setText("账号管理");
        refreshAccountState();
    }

    /**
     * 修改显示绑定状态
     */
    private void refreshAccountState() {
        // Null or empty counts as unbound; TextUtils.isEmpty accepts null, so maskMobile is only
        // reached with a non-null number.
        isBound = !TextUtils.isEmpty(TupoApp.account.studentInfo.mobile);
        if (isBound) { // 已绑定
            mobileNumText.setText(maskMobile());
            passwordLabel.setText("密 码");
            bindMobileText.setText("修  改");
            modifyPasswordText.setText("修  改");
            passwordStatusText.setText("******");
            modifyPasswordText.setVisibility(View.VISIBLE);
        } else { // 未绑定
            passwordLabel.setText("密 码");
            passwordStatusText.setText("未设置");
            bindMobileText.setText("绑  定");
            mobileNumText.setText("未绑定");
            modifyPasswordText.setVisibility(View.GONE);
        }
    }

    /**
     * 前3后4显示手机号
     */
    private String maskMobile() {
        String mobile = TupoApp.account.studentInfo.mobile;
        StringBuilder builder = new StringBuilder();
        // Keeps the first three and last four characters: "13812345678" becomes "138****5678".
        // Strings of four characters or fewer come back unchanged.
        return mobile.length() > 4 ? builder.append(mobile.subSequence(0, 3)).append("****")
                .append(mobile.substring(mobile.length() - 4, mobile.length())).toString() : mobile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshAccountState();
        }
        // Cleared whether or not a refresh ran, so one request causes at most one refresh.
        needsRefresh = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.bind_mobile) {
            // 绑定/修改手机号
            if (isBound) { // 修改
                // Unbound users get the verify screen without a "modify" extra, which puts it in
                // bind mode.
                startActivity(new Intent(this, ModifyMobileActivity.class));
            } else { // 绑定
                startActivity(new Intent(this, BindMobileVerifyMobileActivity.class));
            }
        } else if (id == R.id.modify_password) {
            // 设置/密码
            if (isBound) { // 修改密码
                // The password action is hidden when unbound, and this check also stops a click
                // from opening ModifyPasswordActivity.
                startActivity(new Intent(this, ModifyPasswordActivity.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TupoApp.broadcastManager.unregisterReceiver(mobileChangedReceiver);
    }

    /** 手机号或密码发生改变的广播 */
    private BroadcastReceiver mobileChangedReceiver = new MobileChangedReceiver(this);
}

/*
 * First step of binding or changing the student's mobile number: the user asks for an SMS code,
 * then submits the number with it. The send button posts to ApiConfig.smsUrl. The 60-second
 * CountdownThread starts only after the server accepts the send. The next button checks the code
 * through ApiConfig.smsUrl in bind mode, or through ApiConfig.profileUrl when the "modify" extra
 * is true. In modify mode a successful check completes the change here; in bind mode it opens
 * BindMobileSettingPasswordActivity for a result and finishes once that returns RESULT_OK.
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
 * 绑定手机输入手机号.
 *
 */
public class BindMobileVerifyMobileActivity extends BaseActivity {

    /**
     * Compile-time constants so they can be case labels; typeSendCode and typeVerifyCode tag API
     * requests, while typeDefault is the startActivityForResult request code.
     */
    private final int typeDefault = 0;
    private final int typeSendCode = 1;
    private final int typeVerifyCode = 2;

    TextView getCodeButton;
    private String mobile;
    private EditText mobileEdit;

    private String code;
    private EditText codeEdit;
    private TextView nextButton;
    /**
     * Read once from the "modify" extra, default false; it picks both the verify endpoint and what
     * a successful check does.
     */
    private boolean isModifyMode;
    private ImageView homeImage;
    private TextView titleText;

    private View.OnFocusChangeListener focusListener = new BindMobileVerifyMobileFocusListener(this);
    private CountdownThread countdownThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_bind_mobile_verify_mobile);
        bindViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            // Zero ends the thread's loop after its current sleep; the field is volatile, so the
            // thread sees this write.
            countdownThread.second = 0;
        }
        super.onDestroy();
    }

    private void bindViews() {
        homeImage = (ImageView) findViewById(R.id.home);
        titleText = (TextView) findViewById(R.id.home_left);
        mobileEdit = (EditText) findViewById(R.id.mobile_num);
        nextButton = (TextView) findViewById(R.id.name_right);
        getCodeButton = (TextView) findViewById(R.id.get_verify_code);
        codeEdit = (EditText) findViewById(R.id.verify_code);
        homeImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    private void setupViews() {
        titleText.setText("绑定手机号");
        nextButton.setText("下一步");
        getCodeButton.setText("获取验证码");
        getCodeButton.setClickable(true);
        isModifyMode = getIntent().getBooleanExtra("modify", false);
        codeEdit.setOnFocusChangeListener(focusListener);
        mobileEdit.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.name_right) {
            // 下一步
            if (validateMobile() && validateCode()) {
                // Reached only when both fields are non-empty; validateMobile runs first and &&
                // skips the code check when it fails, so only one toast appears.
                if (isModifyMode) { // 修改绑定手机号
                    RequestBuilder.create(typeVerifyCode, ApiConfig.profileUrl, 2, this)
                            .send("action", "soumo", "mobile", mobile, "code", code);
                } else { // 绑定模式
                    RequestBuilder.create(typeVerifyCode, ApiConfig.smsUrl, 2, this)
                            .send("reason", "bindmo", "action", "check", "mobile", mobile,
                                    "code", code);
                }
            }
        } else if (id == R.id.get_verify_code) {
            // 发送验证码
            if (validateMobile()) {
                RequestBuilder.create(typeSendCode, ApiConfig.smsUrl, 2, this)
                        .send("reason", "bindmo", "action", "send", "mobile", mobile);
                // Blocks repeat sends; a failed reply, a send error, or the end of the countdown
                // re-enables it.
                getCodeButton.setClickable(false);
            }
        }
    }

    private boolean validateMobile() {
        // Stores the number in the mobile field, which both requests and the success handlers
        // read.
        mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("手机号码不能为空");
        } else {
            return true;
        }
        return false;
    }

    private boolean validateCode() {
        code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("验证码不能为空");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case typeDefault:
                if (resultCode == Activity.RESULT_OK) {
                    // The password screen sets RESULT_OK in its finishPage, so leaving it through
                    // that method closes this screen too.
                    finishPage();
                }
                break;
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        switch (event.requestId) {
            case typeSendCode:
                if (event.response.code == 0) {
                    // This is the only place in this class that makes the next button visible.
                    nextButton.setVisibility(View.VISIBLE);
                    ToastUtil.showToast("已发送，请查看");
                    // A fresh thread for each accepted send; it drives the countdown text and,
                    // when done, the button reset.
                    countdownThread = new CountdownThread();
                    countdownThread.start();
                } else {
                    getCodeButton.setClickable(true);
                }
                break;
            case typeVerifyCode: // 绑定手机号
                if (event.response.code == 0) {
                    // 绑定/修改手机号
                    if (isModifyMode) {
                        ToastUtil.showToast("手机号绑定成功");
                        // AccountSettingActivity registers for this action and shows its labels
                        // from the shared account updated on the next line.
                        TupoApp.broadcastManager.sendBroadcast(new Intent("mobile.psw.changed"));
                        TupoApp.account.studentInfo.mobile = mobile;
                        finishPage();
                    } else {
                        // 等待设置密码
                        Intent myIntent = new Intent(this, BindMobileSettingPasswordActivity.class);
                        myIntent.putExtra("mobile", mobile);
                        myIntent.putExtra("code", code);
                        // mobile and code travel on to the password screen, which sends them again
                        // with the new password.
                        startActivityForResult(myIntent, typeDefault);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(int type, int code, String msg, ApiEvent event) {
        super.onRequestError(type, code, msg, event);
        // A failed send request re-enables the send button; a failed verify leaves it as it is.
        if (event == null || event.requestId == typeSendCode) {
            getCodeButton.setClickable(true);
        }
    }

    /** 更新ui显示 */
    private void updateCountdown(int second) {
        // Called from CountdownThread, which is not the UI thread, so the view update is posted to
        // the UI thread.
        runOnUiThread(new CountdownTextUpdater(this, second));
    }

    class CountdownThread extends Thread {
        final BindMobileVerifyMobileActivity outer = BindMobileVerifyMobileActivity.this;
        /**
         * Seconds left; starts at 60 and is lowered by this thread, apart from onDestroy setting
         * it to 0.
         */
        private volatile int second = 60;

        private CountdownThread() {
        }

        @Override
        public void run() {
            // Trace: the first update shows 60 and the last shows 1, about a second apart; then
            // second is 0 and the loop exits.
            while (second > 0) {
                updateCountdown(second);
                second--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 更新ui
            runOnUiThread(new SendCodeResetTask(this));
        }
    }

}

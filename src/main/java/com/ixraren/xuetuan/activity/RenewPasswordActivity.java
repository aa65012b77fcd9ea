/*
 * Last step of password recovery. It takes the mobile number and SMS code passed in by the
 * previous screen, lets the user type a new password twice, and submits both copies with the code.
 * Input is checked on the device first, so the request goes out only for a 6 to 12 character
 * password whose two entries match. A success reply closes the page.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

public class RenewPasswordActivity extends BaseActivity {

    private TextView titleView;

    ImageView passwordImage;
    ImageView confirmImage;
    EditText passwordInput;
    EditText passwordAgainInput;

    private String mobile;

    private String smsCode;

    private static final int DEFAULT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_renew_password);

        findViewById(R.id.home).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.home_left);
        titleView.setText(R.string.title_activity_find_password);

        passwordImage = (ImageView) findViewById(R.id.password_image);
        confirmImage = (ImageView) findViewById(R.id.password_confirm_image);
        passwordInput = (EditText) findViewById(R.id.input_pwd);
        passwordAgainInput = (EditText) findViewById(R.id.input_pwd_again);

        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordAgainInput.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        findViewById(R.id.bt_commit).setOnClickListener(this);

        // Both extras are only stored here and forwarded unchanged by submitNewPassword. Nothing
        // on this page validates them.
        mobile = getIntent().getStringExtra("mobile");
        smsCode = getIntent().getStringExtra("smscode");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();

        } else if (id == R.id.bt_commit) {

            String password = passwordInput.getText().toString();
            String passwordAgain = passwordAgainInput.getText().toString();

            // The length bounds are inclusive: 6 and 12 characters pass, while 5 or 13 show the
            // toast. Length is checked before the match, so a matching pair that is too short
            // still fails here.
            if (password.length() < 6 || password.length() > 12) {
                ToastUtil.showToast("请输入6到12位的新密码");
            } else {
                if (!password.equals(passwordAgain)) {
                    ToastUtil.showToast("两次输入的密码不一致");
                } else {
                    // The confirmation is sent as well as the password, so the server receives
                    // both copies.
                    submitNewPassword(smsCode, password, passwordAgain);
                }
            }
        }
    }

    /**
     * 提交修改后的密码
     */
    private void submitNewPassword(String code, String password, String confirm) {
        // Uses request id DEFAULT_CODE, which onResponse matches as case 0 to close the page.
        RequestBuilder.create(DEFAULT_CODE, ApiConfig.newPwdUrl, 2, this)
                .send("mobile", mobile, "code", code, "password2", password, "password3", confirm, "method", "smscode");
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.response.code == 0) {
            switch (event.requestId) {

                case 0:
                    finishPage();
                    break;
            }
        }
    }
}

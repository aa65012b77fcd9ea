/*
 * Checks the account password before the bound mobile number may be changed. The confirm button
 * posts a "checkpwd" profile request with the typed password, and onResponse reads the reply's
 * detail.status to choose between opening the verify page in change mode and a wrong-password
 * toast. Only a reply to this request with code 0 is read here; any other reply goes to the base
 * class alone.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定手机号: checks the account password, then opens the verify page in change mode, which
 * sends the new mobile with its SMS code.
 */
public class ModifyMobileActivity extends BaseActivity {

    /**
     * Request id 0 tags the password check, so onResponse can tell its reply apart from others.
     */
    private final int requestCheck = 0;

    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_modify_mobile);
        ((TextView) findViewById(R.id.home_left)).setText("修改手机号");
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordEdit.setOnFocusChangeListener(new ModifyMobileFocusListener(this));
        ((ImageView) findViewById(R.id.home)).setOnClickListener(this);
        findViewById(R.id.name_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.name_right) {
            String password = passwordEdit.getText().toString();
            // The password is not trimmed: only a truly empty field stops here with a toast, and
            // no request is sent.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast("密码不能为空");
            } else {
                RequestBuilder.create(requestCheck, ApiConfig.profileUrl, 2, this)
                        .send("action", "checkpwd", "password", password);
            }
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.requestId == requestCheck && event.response.code == 0) {
            // detail stays null when the raw reply is not JSON or has no "detail" object; that
            // case falls through to the wrong-password toast.
            JSONObject detail = null;
            try {
                detail = new JSONObject(event.response.raw).getJSONObject("detail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing status counts as false, so only an explicit true lets the change go on.
            if (detail != null && detail.optBoolean("status", false)) {
                // The verify page gets modify=true, and this page closes so that going back from
                // the verify page skips the password step.
                startActivity(new Intent(this, BindMobileVerifyMobileActivity.class).putExtra("modify", true));
                finishPage();
            } else {
                ToastUtil.showToast("密码错误");
            }
        }
    }
}

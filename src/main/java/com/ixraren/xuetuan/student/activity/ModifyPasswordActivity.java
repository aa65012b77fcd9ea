/*
 * Lets a student change the account password. onCreate wires the views and focus listeners, and
 * the confirm button runs validateInput and sends an update request to the profile endpoint only
 * if it passes. onResponse tells the two kinds of reply apart by request id: a successful update
 * closes the screen, while a successful check reply recolors and rewrites hintView according to
 * the detail.status flag. The oldPassword and newPassword fields are filled during validation and
 * read right after by the request, so validation must run before sending.
 */
package com.ixraren.xuetuan.student.activity;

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
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

    private ImageView homeButton;
    private TextView titleView;
    TextView hintView;

    private TextView confirmButton;
    EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText newRePasswordInput;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * Request ids tag each outgoing request so onResponse can switch on event.requestId, so the
     * two values must stay distinct.
     */
    private final int requestUpdate = 0;
    private final int requestCheck = 1;

    private View.OnFocusChangeListener focusListener = new ModifyPasswordFocusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_modify_password);

        // initViews must run first, because initData sets text and listeners on the views it looks
        // up.
        initViews();
        initData();
    }

    private void initViews() {
        homeButton = (ImageView) findViewById(R.id.home);
        titleView = (TextView) findViewById(R.id.home_left);
        hintView = (TextView) findViewById(R.id.txt_mention);
        confirmButton = (TextView) findViewById(R.id.confirm_psw);
        oldPasswordInput = (EditText) findViewById(R.id.old_password);
        newPasswordInput = (EditText) findViewById(R.id.new_password);
        newRePasswordInput = (EditText) findViewById(R.id.new_re_password);

        homeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initData() {
        titleView.setText("修改密码");

        oldPasswordInput.setOnFocusChangeListener(new ModifyOldPasswordFocusListener(this));
        newPasswordInput.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.home) {
            finishPage();
        } else if (viewId == R.id.confirm_psw) {
            if (validateInput()) {
                // The old password goes as "password" and the new one as both "password2" and
                // "password3". The confirmation field is not read here because validateInput
                // already required it to equal the new password.
                RequestBuilder.create(requestUpdate, ApiConfig.profileUrl, 2,
                        this).send("action", "updpwd", "password", oldPassword, "password2",
                                newPassword, "password3", newPassword);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: old password not empty, new password not
     * empty, then new length between 6 and 16 inclusive (5 characters is rejected, 16 is
     * accepted), then the confirmation must repeat the new password.
     */
    private boolean validateInput() {
        // Starts false so every failing branch returns false; only an exact match of the
        // confirmation with the new password sets it true.
        boolean validate = false;

        oldPassword = oldPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast("旧密码不能为空");
        } else {
            // Read only after the old password passes, so when the old password is empty the
            // newPassword field keeps whatever it held before.
            newPassword = newPasswordInput.getText().toString();
            if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.showToast("新密码不能为空");
            } else if (newPassword.length() >= 6 && newPassword.length() <= 16) {
                validate = newPassword.equals(newRePasswordInput.getText().toString());
                if (!validate) {
                    ToastUtil.showToast("两次输入的密码不一致");
                }
            } else {
                ToastUtil.showToast("请输入6-16位数字和字母");
            }
        }
        return validate;
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        switch (event.requestId) {
            case requestUpdate: {
                // Any non-zero code leaves the screen open with no message from this class.
                if (event.response.code == 0) {
                    ToastUtil.showToast("修改密码成功！");
                    finishPage();
                }
                break;
            }
            case requestCheck: {
                if (event.response.code == 0) {
                    JSONObject detail = null;
                    try {
                        // A missing "detail" object or a malformed body throws here and leaves
                        // detail null, which falls into the error branch below.
                        detail = new JSONObject(event.response.raw).getJSONObject("detail");
                    } catch (JSONException e) {
                        if (TupoApp.debug) {
                            e.printStackTrace();
                        }
                    }
                    // optBoolean with a default of false treats an absent or non-boolean status
                    // the same as a wrong password.
                    if(detail != null && detail.optBoolean("status", false)){
                        hintView.setTextColor(ResourceUtil.getColor(R.color.bt_back_peacockblue_normal_solid));
                        hintView.setText("密码正确");
                    }else{
                        hintView.setTextColor(-65536);
                        hintView.setText("密码错误");
                    }
                }
                break;
            }

            default:
                break;
        }
    }
}

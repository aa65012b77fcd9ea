/*
 * Sends a request to leave the channel named by the "channel_id" extra, after checking the mobile
 * number the user enters. On a successful reply it updates the local channel record through
 * ResourceUtil.updateChannel and broadcasts "contact.changed" and "msg.changed" so listeners can
 * refresh. It then returns RESULT_OK to the caller.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class QuitXuetuanActivity extends BaseActivity {
    private final static int REQUEST_QUIT = 0;
    private String channelId;
    private Button quitButton;
    private EditText mobileInput;
    private ImageView homeButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_quit_xuetuan);
        // Read once here and reused for both the request and the local update; a missing extra
        // leaves it null.
        channelId = getIntent().getStringExtra("channel_id");
        initViews();
    }

    private void initViews() {
        mobileInput = (EditText) findViewById(R.id.mobile_num);
        quitButton = (Button) findViewById(R.id.quit_btn);
        quitButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.home_left);
        titleView.setText("退团");
        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(this);
        // With login type 1 the field is prefilled from the account's stored mobile, and the user
        // can still edit it.
        if (TupoApp.loginType == 1)
            mobileInput.setText(TupoApp.account.studentInfo.mobile);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.home) {
            finishPage();
        } else if (viewId == R.id.quit_btn) {
            String mobile = mobileInput.getText().toString();
            // Accepts exactly 11 digits starting with 1: a "1" followed by ten digits passes,
            // while ten digits in total or a leading 2 is rejected.
            if (!mobile.matches("^1\\d{10}$")) {
                ToastUtil.showToast("请输入正确的电话号码！");
            } else {
                RequestBuilder.create(REQUEST_QUIT, ApiConfig.xuetuanQuitUrl,
                        2, this).send("channel_id", channelId, "mobile", mobile);
            }
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        // A non-zero code keeps the screen open and changes nothing locally.
        if (event.response.code == 0) {
            switch (event.requestId) {
                case REQUEST_QUIT: {
                    ResourceUtil.updateChannel(true, channelId);
                    Intent intent = new Intent("contact.changed");
                    TupoApp.broadcastManager.sendBroadcast(intent);
                    Intent msgIntent = new Intent("msg.changed");
                    TupoApp.broadcastManager.sendBroadcast(msgIntent);
                    // The result is set before finishing so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finishPage();
                    break;
                }
                default:
                    break;
            }
        }
    }
}

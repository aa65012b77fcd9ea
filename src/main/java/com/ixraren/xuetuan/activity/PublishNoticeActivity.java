/*
 * Collects a notice title and body, checks that neither is empty, and posts them with the channel
 * id taken from the launching intent. The publish request is tagged with request id DEFAULT_CODE.
 * onResponse matches that same id, and when the server answers with code 0 it sets RESULT_OK and
 * closes the page.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

public class PublishNoticeActivity extends BaseActivity {
    /**
     * Request id for the publish call. onResponse switches on the literal 0, so the two values
     * must stay equal.
     */
    private static final int DEFAULT_CODE = 0;
    private EditText titleInput;
    private EditText contentInput;
    private TextView publishButton;
    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_notice_publish);
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_xuetuan_notice_publish);
        publishButton = (TextView) findViewById(R.id.name_right);
        publishButton.setOnClickListener(this);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText(R.string.publish);
        // Read once here and sent unchanged with the request. It is null when the extra is absent.
        channelId = getIntent().getStringExtra("channel_id");
        initViews();
    }

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.notice_title);
        contentInput = (EditText) findViewById(R.id.notice_content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.name_right) {
            // TextUtils.isEmpty only rejects a zero-length string, so a title made of spaces
            // passes. The title is checked before the body, so each tap shows at most one toast.
            if (TextUtils.isEmpty(titleInput.getText().toString())) {
                ToastUtil.showToast("公告标题不能为空！");
            } else if (TextUtils.isEmpty(contentInput.getText().toString())) {
                ToastUtil.showToast("公告内容不能为空！");
            } else {
                // 发布公告
                RequestBuilder.create(DEFAULT_CODE, ApiConfig.noticeAddUrl, 2, this)
                        .send("channel_id", channelId, "title", titleInput.getText().toString(), "text",
                                contentInput.getText().toString());
            }
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.response.code == 0) {

            switch (event.requestId) {
                case 0:
                    // RESULT_OK is set only on success, so the caller can tell a published notice
                    // from a plain back press.
                    setResult(RESULT_OK);
                    finishPage();
                    break;
            }
        }
    }
}
